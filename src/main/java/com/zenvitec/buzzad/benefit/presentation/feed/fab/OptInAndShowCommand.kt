package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.app.Activity
import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase

/** Asks the user to turn the pop on, from the feed; nothing is asked when pop is not in the app. */
class OptInAndShowCommand(private val optInPopUseCase: OptInPopUseCase) {
    fun execute(activity: Activity) {
        optInPopUseCase.getOptInPopActivityIntent(activity)?.let { activity.startActivity(it) }
    }
}
