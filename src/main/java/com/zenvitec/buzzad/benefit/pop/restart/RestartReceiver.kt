package com.zenvitec.buzzad.benefit.pop.restart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Seam for the pop part (issue 13): BuzzBenefitInternal enables or disables this receiver. The pop
 * part replaces this file with the receiver that restarts pop.
 */
class RestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = Unit
}
