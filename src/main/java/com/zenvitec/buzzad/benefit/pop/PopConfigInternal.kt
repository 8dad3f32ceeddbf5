package com.zenvitec.buzzad.benefit.pop

import android.content.Context

/** The pop config as BuzzBenefitConfig carries it (BuzzBenefitConfig.Builder.setPopConfig). */
class PopConfigInternal(val popConfig: PopConfig) {
    val unitId: String get() = popConfig.unitId

    companion object {
        /** A copy whose notification settings are fixed for the given context. */
        fun copyOf(config: PopConfigInternal, context: Context): PopConfigInternal =
            PopConfigInternal(
                PopConfig.Builder(config.popConfig)
                    .popNotificationConfig(config.popConfig.getPopNotificationConfig(context))
                    .build()
            )
    }
}
