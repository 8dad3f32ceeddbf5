package com.zenvitec.buzzad.benefit.presentation.feed.data.service.filter

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

internal interface FeedItemFilter {
    fun filter(list: List<FeedListItem>): List<FeedListItem>
}
