package com.zenvitec.buzzad.benefit.pop.presentation

import android.content.Context
import android.view.LayoutInflater
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder

/**
 * The native ad of the pop screens: a NativeAdView with the ad's title, description and call to
 * action (the feed's ad row). Its listener hears the events of the ad bound last.
 */
class DefaultPopNativeAdViewHolder(context: Context) {
    val view: NativeAdView = NativeAdView(context)
    private val binder: NativeAdViewBinder
    private var listener: NativeAdView.OnNativeAdEventListener? = null
    private var boundAd: NativeAd? = null
    private var boundAdListener: NativeAdEventListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bz_view_feed_native_ad, view, true)
        binder = NativeAdViewBinder.Builder(view, null)
            .titleTextView(view.findViewById(R.id.adTitleText))
            .descriptionTextView(view.findViewById(R.id.adDescriptionText))
            .ctaView(view.findViewById(R.id.adCtaText))
            .build()
    }

    fun setOnNativeAdListener(listener: NativeAdView.OnNativeAdEventListener) {
        this.listener = listener
    }

    fun bind(nativeAd: NativeAd) {
        boundAdListener?.let { boundAd?.removeNativeAdEventListener(it) }
        boundAdListener = listener?.let { view.eventListenerFor(it) }?.also { nativeAd.addNativeAdEventListener(it) }
        boundAd = nativeAd
        binder.bind(nativeAd)
    }
}
