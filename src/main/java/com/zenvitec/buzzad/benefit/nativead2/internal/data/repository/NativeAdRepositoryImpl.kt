/*
 * Fetches native ads for one unit id through NativeAdLoader, with image types disabled and the
 * refresh flag taken from isFirstRequest. Each fetch runs on the IO dispatcher and is cancelled
 * after 5000 ms, and withTimeout then throws to the caller.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.data.repository

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository.NativeAdRepository
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class NativeAdRepositoryImpl(unitId: String) : NativeAdRepository {

    private val loader = NativeAdLoader(unitId)

    private suspend fun remoteLoadNativeAds(
        adCount: Int?,
        isFirstRequest: Boolean,
    ): List<NativeAd> {
        val params = NativeAdLoaderParams.Builder()
            .count(adCount)
            .imageTypesEnabled(false)
            .refresh(isFirstRequest)
            .build()
        return withContext(Dispatchers.IO) {
            withTimeout(TIMEOUT_MILLIS) {
                loader.loadAds(params)
            }
        }
    }

    override suspend fun loadNativeAds(adCount: Int, isFirstRequest: Boolean): List<NativeAd> {
        return remoteLoadNativeAds(adCount, isFirstRequest)
    }

    companion object {
        private const val TIMEOUT_MILLIS = 5000L
    }
}
