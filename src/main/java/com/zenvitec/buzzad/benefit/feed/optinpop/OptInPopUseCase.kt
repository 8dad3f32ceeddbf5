package com.zenvitec.buzzad.benefit.feed.optinpop

import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.interactor.PopInteractor
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity

/** The pop's state as the hub page is told it. */
enum class PopState(val serializedName: String) {
    NOT_INTEGRATED("not_integrated"),
    DEACTIVATED("deactivated"),
    ACTIVATED("activated"),
}

/** The pop opt-in that the hub and the feed offer; it needs a pop config set in BuzzBenefitConfig. */
class OptInPopUseCase {
    fun getPopState(): PopState = when {
        !PopInteractor.isPopIntegrated() -> PopState.NOT_INTEGRATED
        isPopConfigured() && BuzzAdPopInternal.getComponent().buzzAdPop().isPopShown -> PopState.ACTIVATED
        else -> PopState.DEACTIVATED
    }

    fun isPopActivated(): Boolean = getPopState() == PopState.ACTIVATED

    /** The opt-in screen, or null when pop has no config and cannot be shown. */
    fun getOptInPopActivityIntent(context: Context): Intent? =
        if (isPopConfigured()) Intent(context, OptInAndShowPopActivity::class.java) else null

    private fun isPopConfigured() = BuzzAdPopInternal.isInitialized() && BuzzAdPopInternal.getComponent().popConfig() != null
}
