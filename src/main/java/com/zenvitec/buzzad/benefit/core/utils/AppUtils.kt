package com.zenvitec.buzzad.benefit.core.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    const val APP_KEY = "com.zenvitec.buzzad.benefit.APP_KEY"

    /** The app key the app declares in its manifest's application meta-data, if any. */
    @JvmStatic
    fun getAppKeyFromManifest(context: Context): String? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(APP_KEY)?.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
