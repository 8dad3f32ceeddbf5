package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import android.app.Activity
import android.view.View
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType

/** Makes the view above the feed and is told how the feed goes. */
interface FeedToolbarHolder {
    fun getView(activity: Activity, unitId: String): View

    fun onFeedInit(activity: Activity)

    fun onTotalRewardUpdated(totalReward: Int)
}

/** A toolbar with menu buttons made by the feed's menu factory. */
interface BuzzToolbarHolder : FeedToolbarHolder {
    interface MenuClickListener {
        fun onClick(type: MenuType)
    }

    fun updateNotificationBadges()

    fun setToolbarMenuFactory(toolbarMenuFactory: FeedToolbarMenuFactory)

    fun setToolbarMenuClickListener(toolbarMenuClickListener: MenuClickListener)
}

interface RouletteAvailabilityListener {
    fun onAvailable()

    fun onNotAvailable()
}

interface RouletteAvailableTicketCountListener {
    fun onCountFetched(count: Int)
}
