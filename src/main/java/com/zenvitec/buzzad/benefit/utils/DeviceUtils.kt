package com.zenvitec.buzzad.benefit.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager

object DeviceUtils {
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isScreenOrientationPortrait(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
