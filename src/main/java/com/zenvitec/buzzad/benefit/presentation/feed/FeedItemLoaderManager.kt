package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.CacheFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.RemoteFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.PreloaderUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase

/** Keeps one item loader and one total-reward use case per feed unit, shared by the unit's screens. */
class FeedItemLoaderManager private constructor(private val unitManager: UnitManager) {
    private val loaders = HashMap<String, FeedListItemLoader>()
    private val totalRewardUseCases = HashMap<String, TotalRewardUseCase>()

    @Synchronized
    fun getFeedListItemLoader(feedConfig: FeedConfig): FeedListItemLoader =
        loaders.getOrPut(feedConfig.unitId) {
            FeedListItemLoader(RemoteFeedItemDataSource(feedConfig, unitManager), CacheFeedItemDataSource())
        }

    @Synchronized
    fun getTotalRewardUseCase(feedConfig: FeedConfig): TotalRewardUseCase =
        totalRewardUseCases.getOrPut(feedConfig.unitId) { TotalRewardUseCase(getFeedListItemLoader(feedConfig)) }

    fun getPreloaderUseCase(feedConfig: FeedConfig): PreloaderUseCase = PreloaderUseCase(getFeedListItemLoader(feedConfig))

    companion object {
        @Volatile
        private var instance: FeedItemLoaderManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(unitManager: UnitManager): FeedItemLoaderManager =
            instance ?: FeedItemLoaderManager(unitManager).also { instance = it }
    }
}
