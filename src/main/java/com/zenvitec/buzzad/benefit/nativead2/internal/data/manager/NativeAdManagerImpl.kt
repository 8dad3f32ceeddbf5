/*
 * Keeps a cache of native ads filled from the repository. loadAds clears the cache, fetches a
 * first-request batch and, when remote config enables auto refresh, preloads one extra ad as the
 * next ad. getNativeAd and refreshNativeAd find or swap cached ads by key, so keys only resolve
 * after a load has filled the cache.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.data.manager

import com.zenvitec.buzzad.benefit.nativead.domain.RemoteConfigRepository
import com.zenvitec.buzzad.benefit.nativead2.internal.data.cache.NativeAdCache
import com.zenvitec.buzzad.benefit.nativead2.internal.domain.manager.NativeAdManager
import com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository.NativeAdRepository
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzbenefit.BuzzAdError

class NativeAdManagerImpl(
    private val nativeAdRepository: NativeAdRepository,
    private val nativeRemoteConfig: RemoteConfigRepository,
) : NativeAdManager {

    private var adCache: NativeAdCache = NativeAdCache()

    override fun dispose() {
        adCache.dispose()
    }

    override suspend fun getNativeAd(adKey: Int): NativeAd {
        // A key missing from the cache, for example before any load or after a later load cleared
        // it, becomes a client error.
        return adCache.getAd(adKey) ?: throw BuzzAdError(BuzzAdError.Type.CLIENT_ERROR)
    }

    override suspend fun loadAds(requestAdCount: Int): Int {
        // Clearing first means keys handed out by an earlier load stop resolving.
        adCache.clear()

        val isAutoRefreshEnabled = nativeRemoteConfig.isAutoRefreshEnabled()
        val loadedAdList = nativeAdRepository.loadNativeAds(adCount = requestAdCount, isFirstRequest = true)
        adCache.addAds(loadedAdList)

        if (!isAutoRefreshEnabled) {
            // Resetting to null stops peekNextNativeAd from returning an ad preloaded by an
            // earlier load.
            adCache.setNextAd(null)
            return loadedAdList.size
        }

        try {
            adCache.setNextAd(nativeAdRepository.loadNativeAds(adCount = 1, isFirstRequest = false).firstOrNull())
        } catch (e: Exception) {
            // Failing to preload the next ad does not fail the load itself
        }
        // The count covers only the batch and not the preloaded next ad.
        return loadedAdList.size
    }

    override fun peekNextNativeAd(): NativeAd? = adCache.peekNextAd()

    override suspend fun refreshNativeAd(adKey: Int): NativeAd {
        // first() throws if the repository returns an empty list, so the cached ad under adKey is
        // left unchanged.
        val refreshedAd = nativeAdRepository.loadNativeAds(1, isFirstRequest = false).first()
        return adCache.replaceAd(adKey, refreshedAd)
    }
}
