package com.zenvitec.buzzad.benefit.nativead2.internal.data.cache

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** The ads shown by key, and the preloaded ad that a refresh shows next. */
class NativeAdCache {
    private val ads = HashMap<Int, NativeAd>()
    private var nextAd: NativeAd? = null

    @Synchronized
    fun dispose() = clear()

    @Synchronized
    fun clear() {
        ads.clear()
        nextAd = null
    }

    @Synchronized
    fun getAd(adKey: Int): NativeAd? = ads[adKey]

    @Synchronized
    fun addAds(nativeAds: List<NativeAd>) {
        nativeAds.forEach { ads[ads.size] = it }
    }

    @Synchronized
    fun setNextAd(nativeAd: NativeAd?) {
        nextAd = nativeAd
    }

    @Synchronized
    fun peekNextAd(): NativeAd? = nextAd

    /**
     * Shows the preloaded next ad under the key and keeps the newly loaded one as the next; without
     * a preloaded ad the new one is shown at once. Returns the ad now shown.
     */
    @Synchronized
    fun replaceAd(adKey: Int, nativeAd: NativeAd): NativeAd {
        val shown = nextAd ?: nativeAd
        if (nextAd != null) nextAd = nativeAd
        ads[adKey] = shown
        return shown
    }
}
