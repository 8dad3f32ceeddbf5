package com.zenvitec.buzzad.benefit.pop.restart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal

/**
 * Shows pop again after a reboot or an app update when it was shown before. BuzzBenefitInternal
 * enables it only when a pop config is set; before the SDK has started in the process it does nothing.
 */
class RestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!BuzzAdPopInternal.isInitialized() || BuzzAdPopInternal.getComponent().popConfig() == null) return
        val pop = BuzzAdPop(context)
        if (pop.isPopShown()) pop.showPop()
    }
}
