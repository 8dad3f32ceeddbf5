/*
 * Keeps feed items in an in-memory list. `save` appends each batch. `load` optionally clears the
 * list, passes the stored items to `FeedItemFilterService`, and returns the result as an already
 * completed Single.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.service.FeedItemFilterService
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

import io.reactivex.Single

/**
 * `In-Memory Cache` layer of Feed. This stores loaded items in memory cache
 */
internal class CacheFeedItemDataSource : FeedItemDataSource {
    /**
     * The list only grows by appending, and duplicates across saves are kept. Only `reset` or a
     * refreshing load empties it.
     */
    private val items: MutableList<FeedListItem> = mutableListOf()

    private val filterService = FeedItemFilterService()

    override fun load(
        refresh: Boolean,
        revenueTypes: Array<String>,
        categories: Array<String>,
        cpsCategories: Array<String>,
        loadArticles: Boolean,
    ): Single<List<FeedListItem>> {
        // A refreshing load clears the list first, so items saved before it are never passed to
        // the filter.
        if (refresh) {
            reset()
        }

        return Single.just(filterService.filter(items, revenueTypes, cpsCategories, loadArticles))
    }

    override fun reset() {
        items.clear()
    }

    override fun save(feedListItems: List<FeedListItem>) {
        this.items.addAll(feedListItems)
    }
}
