package com.zenvitec.buzzad.benefit.nativead.presentation

import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Whether a tap on a native ad also opens the benefit hub, and at which route (the unit's remote config). */
internal class NativeToHubViewModel {
    private var routePath = ""

    suspend fun isNativeToHubReady(nativeAd: NativeAd): Boolean {
        val config = NativeRemoteConfig(nativeAd.unitId)
        val ready = config.isNativeToHubEnabled()
        routePath = config.nativeToHubRoutePath()
        return ready
    }

    fun getNativeToHubRoutePath(): String = routePath
}
