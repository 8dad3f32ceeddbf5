package com.zenvitec.buzzad.benefit.nativead2.internal.presentation

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.manager.NativeAdManager
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Asked by the view for the next ad once the shown one may be replaced. */
internal interface NativeAd2ViewEventListener {
    fun tryLoadingNextAd()
}

/** The ads of a native 2.0 view, one under key 0, through the manager. */
internal class NativeAd2ViewModel(private val nativeAdManager: NativeAdManager) {
    suspend fun loadAd(): NativeAd? =
        if (nativeAdManager.loadAds(1) > 0) nativeAdManager.getNativeAd(AD_KEY) else null

    suspend fun refreshAd(): NativeAd = nativeAdManager.refreshNativeAd(AD_KEY)

    fun peekNextNativeAd(): NativeAd? = nativeAdManager.peekNextNativeAd()

    private companion object {
        const val AD_KEY = 0
    }
}
