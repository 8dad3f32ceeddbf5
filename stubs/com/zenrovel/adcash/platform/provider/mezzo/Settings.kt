package com.zenrovel.adcash.platform.provider.mezzo

import android.util.Log

/** Stand-in for the cashblock SDK's settings (vendor code not in the tree): only its log printer. */
internal object Settings {
    val printout = Printout()

    class Printout {
        fun info(sourceName: String, message: () -> String) {
            Log.i(sourceName, message())
        }
    }
}
