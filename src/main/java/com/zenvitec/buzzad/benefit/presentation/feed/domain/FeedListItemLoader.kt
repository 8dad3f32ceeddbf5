package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Single

/** Fetches the feed's pages from the server into the cache, and reads the cache by tab and filter. */
class FeedListItemLoader internal constructor(
    private val remote: FeedItemDataSource,
    private val cache: FeedItemDataSource,
) {
    fun loadCache(refresh: Boolean, revenueTypes: Array<String>, categories: Array<String>, cpsCategories: Array<String>, loadArticles: Boolean): List<FeedListItem> =
        cache.load(refresh, revenueTypes, categories, cpsCategories, loadArticles).blockingGet()

    fun fetch(refresh: Boolean, revenueTypes: Array<String>, categories: Array<String>, cpsCategories: Array<String>, loadArticles: Boolean): Single<List<FeedListItem>> =
        remote.load(refresh, revenueTypes, categories, cpsCategories, loadArticles)
            .doOnSuccess { items ->
                if (refresh) cache.reset()
                cache.save(items)
            }

    fun reset() {
        cache.reset()
        remote.reset()
    }
}
