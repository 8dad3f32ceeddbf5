package com.zenvitec.buzzad.benefit.feed.optinpop

import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.interactor.PopInteractor

/** The pop's state as the hub page is told it. */
enum class PopState(val serializedName: String) {
    NOT_INTEGRATED("not_integrated"),
    DEACTIVATED("deactivated"),
    ACTIVATED("activated"),
}

/** The pop opt-in that the hub offers; until the pop part is in the build, pop is not integrated. */
class OptInPopUseCase {
    fun getPopState(): PopState = if (PopInteractor.isPopIntegrated()) PopState.DEACTIVATED else PopState.NOT_INTEGRATED

    fun isPopActivated(): Boolean = getPopState() == PopState.ACTIVATED

    fun getOptInPopActivityIntent(context: Context): Intent? = null
}
