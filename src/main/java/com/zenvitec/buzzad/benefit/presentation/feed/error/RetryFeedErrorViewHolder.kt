package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import com.zenvitec.buzzad.benefit.core.ad.AdError.AdErrorType
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The view a feed tab shows in place of ads when it has none. */
interface FeedErrorViewHolder {
    fun getErrorView(activity: Activity): View

    fun updateErrorView(adErrorType: AdErrorType)
}

object RetryFeedErrorViewModel {
    enum class DefaultFeedErrorAction {
        RETRY_LOAD_AD, TERMINATE_FEED, MOVE_NEXT_TAB, SHOW_PRIVACY_POLICY_BOTTOM_SHEET, NO_BUTTON;

        fun isRefreshActionForBi(): Boolean = this == RETRY_LOAD_AD
    }

    /** What the error view offers: consent first, then a few retries, then the next tab, then closing. */
    fun actionFor(adErrorType: AdErrorType?, retryCount: Int, hasNextTab: Boolean): DefaultFeedErrorAction = when {
        adErrorType == null -> DefaultFeedErrorAction.NO_BUTTON
        adErrorType == AdErrorType.PRIVACY_POLICY_NOT_ALLOWED -> DefaultFeedErrorAction.SHOW_PRIVACY_POLICY_BOTTOM_SHEET
        retryCount < MAX_RETRY_COUNT -> DefaultFeedErrorAction.RETRY_LOAD_AD
        hasNextTab -> DefaultFeedErrorAction.MOVE_NEXT_TAB
        else -> DefaultFeedErrorAction.TERMINATE_FEED
    }

    const val MAX_RETRY_COUNT = 2
}

/**
 * The default error view: a message for the error and one button whose action depends on the
 * error, on how often the user has retried, and on whether another tab follows.
 */
class RetryFeedErrorViewHolder(
    private val hasNextTab: () -> Boolean,
    private val onShow: (RetryFeedErrorViewModel.DefaultFeedErrorAction) -> Unit,
    private val onClick: (RetryFeedErrorViewModel.DefaultFeedErrorAction) -> Unit,
) : FeedErrorViewHolder, DefaultLifecycleObserver {
    private var view: View? = null
    private var buttonColor: Int? = null
    private var action = RetryFeedErrorViewModel.DefaultFeedErrorAction.NO_BUTTON

    override fun getErrorView(activity: Activity): View =
        view ?: LayoutInflater.from(activity).inflate(R.layout.bz_view_feed_error, null, false).also { view = it }

    override fun updateErrorView(adErrorType: AdErrorType) = updateErrorView(adErrorType, 0)

    fun updateErrorView(adErrorType: AdErrorType?, retryCount: Int) {
        val view = view ?: return
        action = RetryFeedErrorViewModel.actionFor(adErrorType, retryCount, hasNextTab())
        view.findViewById<TextView>(R.id.feedErrorMessage).setText(
            when (adErrorType) {
                AdErrorType.PRIVACY_POLICY_NOT_ALLOWED -> R.string.bz_feed_error_privacy_policy
                AdErrorType.EMPTY_RESPONSE -> R.string.bz_feed_error_empty
                null -> R.string.bz_feed_error_loading
                else -> R.string.bz_feed_error_unknown
            },
        )
        val button = view.findViewById<Button>(R.id.feedErrorButton)
        button.visibility = if (action == RetryFeedErrorViewModel.DefaultFeedErrorAction.NO_BUTTON) View.GONE else View.VISIBLE
        button.setText(
            when (action) {
                RetryFeedErrorViewModel.DefaultFeedErrorAction.SHOW_PRIVACY_POLICY_BOTTOM_SHEET -> R.string.bz_feed_error_button_privacy_policy
                RetryFeedErrorViewModel.DefaultFeedErrorAction.MOVE_NEXT_TAB -> R.string.bz_feed_error_button_next_tab
                RetryFeedErrorViewModel.DefaultFeedErrorAction.TERMINATE_FEED -> R.string.bz_feed_error_button_close
                else -> R.string.bz_feed_error_button_retry
            },
        )
        buttonColor?.let { button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(button.context, it)) }
        button.setOnClickListener { onClick(action) }
        if (button.visibility == View.VISIBLE) onShow(action)
    }

    /** colorRes is a colour resource. */
    fun setRetryButtonColorBackground(colorRes: Int) {
        buttonColor = colorRes
    }

    fun onTabSelected() {
        if (action != RetryFeedErrorViewModel.DefaultFeedErrorAction.NO_BUTTON) onShow(action)
    }
}
