package com.zenvitec.buzzad.benefit.presentation.feed.privacy

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The feed's last row: a note that the ads follow the privacy policy the user agreed to. */
class FeedPrivacyPolicyBanner(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
        setText(R.string.bz_feed_privacy_policy_banner)
        val pad = resources.getDimensionPixelSize(R.dimen.bz_feed_filter_padding)
        setPadding(pad, pad * 2, pad, pad * 2)
    }

    fun setBuzzAdTheme(theme: BuzzAdFeedTheme) {
        setTextColor(context.getColor(R.color.bzv_gray_darker))
        setBackgroundColor(context.getColor(theme.backgroundColor))
    }
}

/** Keeps the privacy-policy row apart from the ads above it. */
class PrivacyPolicyItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view is FeedPrivacyPolicyBanner) {
            outRect.top = view.resources.getDimensionPixelSize(R.dimen.bz_feed_filter_padding) * 2
        }
    }
}
