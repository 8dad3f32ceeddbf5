package com.zenvitec.buzzbanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The banner a BuzzBanner view shows: its size and placement. */
class BuzzBannerConfig private constructor(val bannerSize: BuzzBanner.BannerSize, val placementId: String) {
    class Builder {
        private var bannerSize = BuzzBanner.BannerSize.W320XH50
        private var placementId = ""

        fun bannerSize(size: BuzzBanner.BannerSize) = apply { bannerSize = size }
        fun placementId(id: String) = apply { placementId = id }
        fun build() = BuzzBannerConfig(bannerSize, placementId)
    }
}

/**
 * Plain stand-in for the BuzzBanner view (an ad SDK that can't be had here). It keeps the config it
 * is given and its lifecycle state; it loads and shows no banner.
 */
class BuzzBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class BannerSize { W320XH50, W320XH100 }

    var config: BuzzBannerConfig? = null
        private set
    var state: String = "created"
        private set

    fun setBuzzBannerConfig(config: BuzzBannerConfig) {
        this.config = config
    }

    fun onResume() {
        state = "resumed"
    }

    fun onPause() {
        state = "paused"
    }

    fun onDestroy() {
        state = "destroyed"
    }
}
