package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Single

/** Loads the feed's first page into the cache before the feed screen opens. */
class PreloaderUseCase(private val loader: FeedListItemLoader) {
    fun preload(): Single<List<FeedListItem>> =
        loader.fetch(true, emptyArray(), emptyArray(), emptyArray(), false)
}
