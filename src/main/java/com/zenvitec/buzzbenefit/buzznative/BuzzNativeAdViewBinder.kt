package com.zenvitec.buzzbenefit.buzznative

import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeRemoteConfig
import com.zenvitec.buzzad.benefit.nativead2.internal.data.manager.NativeAdManagerImpl
import com.zenvitec.buzzad.benefit.nativead2.internal.data.repository.NativeAdRepositoryImpl
import com.zenvitec.buzzad.benefit.nativead2.internal.presentation.NativeAd2ViewEventListener
import com.zenvitec.buzzad.benefit.nativead2.internal.presentation.NativeAd2ViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzlib.logger.BuzzLog
import kotlinx.coroutines.launch

/**
 * What a publisher calls to fill its BuzzNativeAdView: loads an ad of the native unit and shows it
 * through the publisher's views (viewBinderBuilder, made for the same view), arms the overlay, and
 * shows the next ad when the view asks for one. feedLink opens the feed from the overlay.
 */
class BuzzNativeAdViewBinder(
    private val nativeAdView: BuzzNativeAdView,
    unitId: String,
    private val viewBinderBuilder: NativeAdViewBinder.Builder,
    private val feedLink: BuzzAdNavigator?,
) {
    private val viewModel = NativeAd2ViewModel(NativeAdManagerImpl(NativeAdRepositoryImpl(unitId), NativeRemoteConfig(unitId)))

    /** Needs the view in a window of a lifecycle owner (an AndroidX activity). */
    fun bind() {
        nativeAdView.buzzAdNavigator = feedLink
        nativeAdView.setViewModel(viewModel)
        nativeAdView.setNativeAd2ViewEventListener(object : NativeAd2ViewEventListener {
            override fun tryLoadingNextAd() {
                load { viewModel.refreshAd() }
            }
        })
        load { viewModel.loadAd() }
    }

    private fun load(block: suspend () -> NativeAd?) {
        nativeAdView.lifecycleScope?.launch {
            val nativeAd = try {
                block()
            } catch (e: Exception) {
                BuzzLog.w(TAG, "no native ad: $e")
                null
            } ?: return@launch
            nativeAdView.setNativeAd(nativeAd)
            // Armed once the view has an ad, so that the overlay's remote config is read for its unit.
            nativeAdView.setNativeOverlay(null)
            viewBinderBuilder.build().bind(nativeAd)
        }
    }

    private companion object {
        const val TAG = "BuzzNativeAdViewBinder"
    }
}
