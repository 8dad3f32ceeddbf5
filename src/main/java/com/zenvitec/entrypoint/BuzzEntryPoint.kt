package com.zenvitec.entrypoint

import android.content.Context
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitComponent

/** The entry points (banner, bottom sheet) into the benefit screens; set up at the SDK's start. */
class BuzzEntryPoint private constructor(val context: Context, val component: BuzzAdBenefitComponent) {
    companion object {
        @Volatile
        var instance: BuzzEntryPoint? = null
            private set

        fun init(context: Context, component: BuzzAdBenefitComponent) {
            if (instance == null) instance = BuzzEntryPoint(context.applicationContext, component)
        }
    }
}
