package com.zenvitec.buzzad.benefit.presentation.feed.data.service

import com.zenvitec.buzzad.benefit.presentation.feed.data.service.filter.FeedItemMainFilter
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

/** Picks the cached rows that a tab and filter show. */
internal class FeedItemFilterService {
    fun filter(items: List<FeedListItem>, revenueTypes: Array<String>, cpsCategories: Array<String>, loadArticles: Boolean): List<FeedListItem> =
        FeedItemMainFilter(revenueTypes, cpsCategories, loadArticles).filter(items)
}
