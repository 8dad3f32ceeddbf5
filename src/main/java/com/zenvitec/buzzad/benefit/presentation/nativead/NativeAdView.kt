package com.zenvitec.buzzad.benefit.presentation.nativead

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/** The view that holds a native ad's parts; a tap on it or on its clickable parts opens the ad. */
open class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** What a screen hears of the ad shown in this view. */
    interface OnNativeAdEventListener {
        fun onImpressed(view: NativeAdView, nativeAd: NativeAd)
        fun onClicked(view: NativeAdView, nativeAd: NativeAd)
        fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd)
        fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?)
        fun onParticipated(view: NativeAdView, nativeAd: NativeAd)
    }

    /** The ad's own listener that tells the given one of the ad's events in this view. */
    fun eventListenerFor(listener: OnNativeAdEventListener): NativeAdEventListener = object : NativeAdEventListener {
        override fun onImpressed(nativeAd: NativeAd) = listener.onImpressed(this@NativeAdView, nativeAd)
        override fun onClicked(nativeAd: NativeAd) = listener.onClicked(this@NativeAdView, nativeAd)
        override fun onParticipated(nativeAd: NativeAd) = listener.onParticipated(this@NativeAdView, nativeAd)
        override fun onRewardRequested(nativeAd: NativeAd) = listener.onRewardRequested(this@NativeAdView, nativeAd)
        override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) = listener.onRewarded(this@NativeAdView, nativeAd, nativeAdRewardResult)
    }
}

/**
 * Puts a native ad into a NativeAdView: its texts into the given views, and the tap that opens its
 * landing page on the ad view and each clickable view. Binding counts as the ad's impression.
 */
class NativeAdViewBinder private constructor(private val builder: Builder) {
    class Builder(internal val nativeAdView: NativeAdView, internal val mediaView: MediaView?) {
        internal var titleTextView: TextView? = null
        internal var descriptionTextView: TextView? = null
        internal var iconImageView: ImageView? = null
        internal var ctaView: View? = null
        internal val clickableViews = mutableListOf<View>()

        fun titleTextView(view: TextView) = apply { titleTextView = view }
        fun descriptionTextView(view: TextView) = apply { descriptionTextView = view }
        fun iconImageView(view: ImageView) = apply { iconImageView = view }
        fun ctaView(view: View) = apply { ctaView = view }
        fun addClickableView(view: View) = apply { clickableViews += view }
        fun build() = NativeAdViewBinder(this)
    }

    fun bind(nativeAd: NativeAd) {
        val creative = nativeAd.ad.creative
        builder.titleTextView?.text = nativeAd.title
        builder.descriptionTextView?.text = creative?.description
        (builder.ctaView as? TextView)?.text = creative?.callToAction
        val open = View.OnClickListener { view ->
            nativeAd.onClicked()
            creative?.clickUrl?.let { BuzzAdBenefitBase.getInstance().launcher.launch(view.context, Uri.parse(it)) }
        }
        builder.nativeAdView.setOnClickListener(open)
        builder.ctaView?.setOnClickListener(open)
        builder.clickableViews.forEach { it.setOnClickListener(open) }
        nativeAd.onImpressed()
    }
}
