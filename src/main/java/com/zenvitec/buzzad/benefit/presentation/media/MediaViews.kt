package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/** Where a native ad's image or video goes; this build loads no images, so it stays empty. */
open class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

/** A native ad's call to action. */
class DefaultCtaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)

/** Tells the reward a native ad still gives. */
class TickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    fun bind(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        text = if (nativeAd.reward > 0 && !nativeAd.isRewarded) context.getString(R.string.bz_feed_ad_reward, nativeAd.reward) else ""
    }
}
