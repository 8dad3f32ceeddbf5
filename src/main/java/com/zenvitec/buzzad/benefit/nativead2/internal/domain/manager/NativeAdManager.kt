package com.zenvitec.buzzad.benefit.nativead2.internal.domain.manager

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

interface NativeAdManager {
    fun dispose()

    suspend fun getNativeAd(adKey: Int): NativeAd

    /** Loads the ads to show, returning how many there are. */
    suspend fun loadAds(requestAdCount: Int): Int

    fun peekNextNativeAd(): NativeAd?

    suspend fun refreshNativeAd(adKey: Int): NativeAd
}
