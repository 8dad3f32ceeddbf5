package com.zenvitec.buzzad.benefit.pop

import android.content.Context

/**
 * Seam for the pop part (issue 13): only what BuzzBenefitInternal and BuzzBenefitConfig touch.
 * The pop part replaces this file with the real config.
 */
class PopConfigInternal(val unitId: String) {
    companion object {
        fun copyOf(config: PopConfigInternal, context: Context): PopConfigInternal = PopConfigInternal(config.unitId)
    }
}
