package com.zenvitec.buzzad.benefit.nativead.presentation

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zenvitec.buzzad.benefit.nativead.domain.NativeOverlayContent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzlib.R

/** The overlay over a native ad: the content's Lottie animation; a tap on it goes to the listener. */
internal class NativeOverlayView(context: Context) : FrameLayout(context) {
    val animationView = LottieAnimationView(context).apply { repeatCount = LottieDrawable.INFINITE }

    init {
        addView(animationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = GONE
    }

    fun setOverlayGone() {
        animationView.cancelAnimation()
        visibility = GONE
    }

    /** Shows the content over the ad at the ad view's height; without content nothing shows. */
    fun showOverlayIfPossible(
        content: NativeOverlayContent?,
        nativeAd: NativeAd,
        unitId: String?,
        listener: OnOverlayClickListener,
        height: Int,
    ) {
        if (content == null) return
        val imageUrl = content.imageUrl
        if (imageUrl == null) {
            animationView.setAnimation(R.raw.zenvitec_native_overlay_default_lottie)
        } else {
            animationView.setAnimationFromUrl(imageUrl, imageUrl)
        }
        animationView.playAnimation()
        layoutParams = (layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, height)).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = if (height > 0) height else ViewGroup.LayoutParams.MATCH_PARENT
        }
        setOnClickListener { listener.onOverlayClick() }
        bringToFront()
        visibility = VISIBLE
    }
}
