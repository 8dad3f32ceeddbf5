/*
 * Defines the contract shared by the in-memory and network feed item sources. `load` returns items
 * as a Single, `reset` clears source state and `save` stores items. `loadArticles` defaults to
 * false for callers that omit it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

import io.reactivex.Single

internal interface FeedItemDataSource {
    fun load(
        refresh: Boolean,
        revenueTypes: Array<String>,
        categories: Array<String>,
        cpsCategories: Array<String>,
        loadArticles: Boolean = false,
    ): Single<List<FeedListItem>>

    fun reset()

    fun save(feedListItems: List<FeedListItem>)
}
