package com.zenvitec.buzzad.benefit.presentation.nativead

import android.content.Context
import android.util.AttributeSet
import com.zenvitec.buzzad.benefit.nativead.domain.NativeType
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/**
 * The native ad view of the SDK's own ad layouts. It holds the ad it shows and the navigator that
 * opens the feed; a tap on the ad is told to onClickEvent.
 */
open class NativeAdViewInternal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NativeAdView(context, attrs) {
    private var currentNativeAd: NativeAd? = null
    val nativeAd: NativeAd?
        get() = currentNativeAd
    var buzzAdNavigator: BuzzAdNavigator? = null
    open var isFeedPromotionView: Boolean = false

    private val clickListener = object : NativeAdEventListener {
        override fun onImpressed(nativeAd: NativeAd) {}

        override fun onClicked(nativeAd: NativeAd) {
            if (nativeAd === currentNativeAd) onClickEvent {}
        }

        override fun onParticipated(nativeAd: NativeAd) {}

        override fun onRewardRequested(nativeAd: NativeAd) {}

        override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {}
    }

    open fun getNativeType(): NativeType = NativeType.STANDARD

    open fun setNativeAd(nativeAd: NativeAd?) {
        currentNativeAd?.removeNativeAdEventListener(clickListener)
        currentNativeAd = nativeAd
        nativeAd?.addNativeAdEventListener(clickListener)
    }

    /** Told of each tap on the shown ad; the callback says whether it was a tap on the ad. */
    open fun onClickEvent(callback: (isAdClick: Boolean) -> Unit) {
        callback(true)
    }

    /** Opens the feed from this view's overlay, at the deep link when there is one. */
    fun navigateToFeed(deeplink: String?, contentType: String?) {
        val navigator = buzzAdNavigator ?: return
        val type = if (getNativeType() == NativeType.NATIVE2) EntryPoint.Type.NATIVE2_TO_FEED_OVERLAY else EntryPoint.Type.NATIVE_TO_FEED_OVERLAY
        navigator.entryPoint = EntryPoint(type, nativeAd?.unitId, deeplink)
        navigator.open(context)
    }
}
