package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** What a native ads request asks for. */
class NativeAdLoaderParams private constructor(val count: Int?, val imageTypesEnabled: Boolean, val refresh: Boolean) {
    class Builder {
        private var count: Int? = null
        private var imageTypesEnabled = false
        private var refresh = false

        fun count(count: Int?) = apply { this.count = count }
        fun imageTypesEnabled(enabled: Boolean) = apply { imageTypesEnabled = enabled }
        fun refresh(refresh: Boolean) = apply { this.refresh = refresh }
        fun build() = NativeAdLoaderParams(count, imageTypesEnabled, refresh)
    }
}

/** Loads native ads of one unit, for a publisher's own ad views. A loader without a unit loads none. */
class NativeAdLoader(private val unitId: String?) {
    interface OnAdsLoadedListener {
        fun onAdsLoaded(nativeAds: Collection<NativeAd>)

        fun onLoadError(error: AdError)
    }

    interface OnAdLoadedListener {
        fun onAdLoaded(nativeAd: NativeAd)

        fun onLoadError(error: AdError)
    }

    private val adsLoader = unitId?.let { AdsLoader(it) }

    /** Loads one ad of the unit. */
    fun loadAd(listener: OnAdLoadedListener) {
        loadAds(object : OnAdsLoadedListener {
            override fun onAdsLoaded(nativeAds: Collection<NativeAd>) = listener.onAdLoaded(nativeAds.first())

            override fun onLoadError(error: AdError) = listener.onLoadError(error)
        }, NativeAdLoaderParams.Builder().count(1).build())
    }

    fun loadAds(listener: OnAdsLoadedListener, params: NativeAdLoaderParams) {
        if (unitId == null || adsLoader == null) {
            listener.onLoadError(AdError(AdError.AdErrorType.UNKNOWN))
            return
        }
        val types = if (params.imageTypesEnabled) listOf(AdType.NATIVE, AdType.IMAGE) else listOf(AdType.NATIVE)
        adsLoader.load(object : AdsLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(ads: Collection<Ad>) {
                if (ads.isEmpty()) {
                    listener.onLoadError(AdError(AdError.AdErrorType.EMPTY_RESPONSE))
                } else {
                    listener.onAdsLoaded(ads.map { NativeAd(unitId, it) })
                }
            }

            override fun onError(error: AdError) = listener.onLoadError(error)
        }, AdRequestConfig.Builder().count(params.count).supportedTypes(types).refresh(params.refresh).build())
    }

    /** The same load, suspended until the ads come; a load error is thrown. */
    suspend fun loadAds(params: NativeAdLoaderParams): List<NativeAd> = suspendCancellableCoroutine { continuation ->
        loadAds(object : OnAdsLoadedListener {
            override fun onAdsLoaded(nativeAds: Collection<NativeAd>) = continuation.resume(nativeAds.toList())

            override fun onLoadError(error: AdError) = continuation.resumeWithException(error)
        }, params)
    }
}
