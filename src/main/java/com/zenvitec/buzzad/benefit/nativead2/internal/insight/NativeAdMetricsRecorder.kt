package com.zenvitec.buzzad.benefit.nativead2.internal.insight

import android.content.Context
import android.content.SharedPreferences
import com.zenvitec.buzzad.benefit.BenefitBI

/** Native ad metrics kept on the device and sent as one BI event at the SDK's start. */
object NativeAdMetricsRecorder {
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun initialize(context: Context) {
        prefs = context.getSharedPreferences("zenvitec_native_ad_metrics", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun sendIfNeeded() {
        val p = prefs ?: return
        val counts = p.all.filterValues { it is Int && it > 0 }
        if (counts.isEmpty()) return
        BenefitBI.trackEvent(null, "native_ad", "metrics", counts.mapValues { it.value as Any })
        p.edit().clear().apply()
    }
}
