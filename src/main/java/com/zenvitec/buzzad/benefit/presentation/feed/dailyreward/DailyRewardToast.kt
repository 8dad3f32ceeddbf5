/*
 * Shows short custom toasts pinned near the top of the screen and turns ad error types into
 * user-facing message strings. The layout is inflated for each call and replaces the toast's
 * default view.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.R

internal object DailyRewardToast {
    fun show(
        context: Context,
        message: String?,
    ) {
        // A null message shows nothing.
        if (message == null) {
            return
        }

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout: View = layoutInflater.inflate(R.layout.bzv_fragment_feed_daily_reward_toast, null)
        val textView = layout.findViewById<TextView>(R.id.messageTextView)
        textView.text = message

        val toast: Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        // The toast spans the full width and sits 80 dp below the top edge. setView then swaps in
        // the inflated layout in place of the default text view.
        toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, dpToPx(80, context))
        toast.setView(layout)
        toast.show()
    }

    fun getErrorStringFromResource(adErrorType: AdError.AdErrorType): String {
        // Only CONNECTION_TIMEOUT maps to the check-network message; every other error type maps
        // to the generic try-again message.
        val resId = when (adErrorType) {
            AdError.AdErrorType.CONNECTION_TIMEOUT -> R.string.bzv_feed_daily_reward_error_message_check_network
            else -> R.string.bzv_feed_daily_reward_error_message_try_again
        }
        // The string is resolved through the SDK's application context, so BuzzAdBenefitBase must
        // already be initialized.
        return BuzzAdBenefitBase
            .getInstance()
            .core.applicationContext.getString(
                resId,
            )
    }

    private fun dpToPx(
        dp: Int,
        context: Context,
    ): Int {
        val density = context.resources.displayMetrics.density
        // The pixel value is truncated, for example 80 dp at density 2.625 gives 210 px.
        return (dp * density).toInt()
    }
}
