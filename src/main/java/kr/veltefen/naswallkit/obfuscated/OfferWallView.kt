/*
 * Builds a full-size RelativeLayout that creates an embedded offer-wall AdSession with a no-op
 * listener and adds it as its only child. On a ComponentActivity it registers a BackPressCallback
 * bound to that session and this view. It removes the callback once the view is detached, so back
 * handling does not outlive the view.
 */
package kr.veltefen.naswallkit.obfuscated

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

@SuppressLint("ViewConstructor")
class OfferWallView(
    val activity: Activity,
) : RelativeLayout(activity) {
    var onBackPressedCallback: OnBackPressedCallback? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val newAd =
            AdSession(
                ApiKind.EMBED_OFFER_WALL,
                activity,
                NoOpOfferWallListener(),
            )

        // Other Activity types get no back-press callback at all.
        if (activity is ComponentActivity) {
            // The field is still null here, so this removal does nothing on first construction.
            onBackPressedCallback?.remove()
            onBackPressedCallback =
                BackPressCallback(newAd, this)
            activity.onBackPressedDispatcher.addCallback(onBackPressedCallback!!)
        }

        addView(newAd)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onBackPressedCallback?.remove()
    }
}
