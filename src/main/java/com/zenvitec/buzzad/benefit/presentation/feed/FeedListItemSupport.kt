package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.ad.HtmlAdView
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

/** Rows are the same when they hold the same ad or article; ads also compare their reward state. */
class FeedListItemDiffCallback : DiffUtil.ItemCallback<FeedListItem>() {
    override fun areItemsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean = when {
        oldItem is FeedListItem.AdHolder && newItem is FeedListItem.AdHolder -> oldItem.ad.id == newItem.ad.id
        oldItem is FeedListItem.Article && newItem is FeedListItem.Article -> oldItem.nativeArticle.article.id == newItem.nativeArticle.article.id
        else -> oldItem == newItem
    }

    /** The error row shows the feed's current error, which the row itself does not hold, so it is always bound again. */
    override fun areContentsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean = when {
        oldItem is FeedListItem.AdHolder && newItem is FeedListItem.AdHolder -> oldItem.ad.rewardStatus == newItem.ad.rewardStatus
        oldItem is FeedListItem.ErrorView -> false
        else -> oldItem == newItem
    }

    /** With a payload the error row is bound again in place, keeping its one view. */
    override fun getChangePayload(oldItem: FeedListItem, newItem: FeedListItem): Any? =
        if (oldItem is FeedListItem.ErrorView) oldItem else null
}

/** A vertical list that tells how far it has been scrolled. */
class FeedLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    val calculatedVerticalScrollOffset: Int
        get() {
            val first = findFirstVisibleItemPosition()
            val view = findViewByPosition(first) ?: return 0
            return first * view.height - view.top
        }
}

/** The banner row a banner view reports for; the ad-network banners of this build report nothing. */
class SdkBannerEventListener(val adapterManager: FeedAdapterManager, val item: FeedListItem)

/** An HTML row is shown once its page has loaded, and stays hidden if it fails. */
class HtmlAdEventListener(private val holder: RecyclerView.ViewHolder, private val adapterManager: FeedAdapterManager) :
    HtmlAdView.OnHtmlAdEventListener {
    override fun onLoaded() {
        holder.itemView.visibility = View.VISIBLE
    }

    override fun onError() {
        holder.itemView.visibility = View.GONE
    }
}
