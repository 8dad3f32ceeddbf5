package com.zenvitec.buzzad.benefit.core.models

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/** The device facts that the hub page gets: the mobile carrier and the model. */
class DeviceContext private constructor(val carrier: String?, val deviceName: String?) {
    companion object {
        @JvmStatic
        fun build(context: Context): DeviceContext {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return DeviceContext(telephony?.networkOperatorName, Build.MODEL)
        }
    }
}
