package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import io.reactivex.Single
import javax.inject.Inject

/** The unit's feed layout, loaded once and shared by every subscriber. */
class FeedRemoteConfigUseCase @Inject internal constructor(
    private val feedConfig: FeedConfig,
    private val repository: FeedRemoteConfigRepository,
) {
    fun load(): Single<FeedRemoteConfig> =
        repository.load()
            .map { FeedRemoteConfig(it.config, feedConfig.isTabUiEnabled, feedConfig.isFilterUiEnabled) }
            .cache()
}
