package com.zenvitec.buzzsdkmediator.buzzbanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Plain stand-in for the BuzzBanner mediation view (an ad SDK that can't be had here). It keeps the
 * placement it is given and its lifecycle state; it loads and shows no ad.
 */
class BuzzBannerWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class BannerSize { DYNAMIC, W320XH50, W320XH100 }

    var placementId: String? = null
        private set
    var state: String = "created"
        private set

    fun setBuzzBannerConfig(placementId: String, size: BannerSize) {
        this.placementId = placementId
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
