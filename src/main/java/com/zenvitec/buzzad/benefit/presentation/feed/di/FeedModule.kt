/*
 * Tells Dagger how FeedComponent gets the feed remote-config repository, its data sources and a
 * few shared services. The Binds methods map implementations to interfaces. The Local and Remote
 * qualifiers separate the two read-only config sources. The companion's Provides methods either
 * build objects from values bound in the component factory or take existing instances from static
 * getInstance calls.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigCacheDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigReadOnlyDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigWritableDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedRemoteConfigRepositoryImpl
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase
import com.zenvitec.dagger.base.qualifier.Local
import com.zenvitec.dagger.base.qualifier.Remote
import com.zenvitec.dagger.base.qualifier.UnitId

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
internal abstract class FeedModule {
    /**
     * Requests for FeedRemoteConfigRepository receive FeedRemoteConfigRepositoryImpl, which Dagger
     * must be able to construct from this graph.
     */
    @Binds
    abstract fun bindsFeedRemoteConfigRepository(feedRemoteConfigRepositoryImpl: FeedRemoteConfigRepositoryImpl): FeedRemoteConfigRepository

    /**
     * This method and the remote one bind the same interface, so an unqualified
     * FeedRemoteConfigReadOnlyDataSource has no binding. Consumers must ask for it with Local or
     * Remote.
     */
    @Local
    @Binds
    abstract fun bindsFeedRemoteConfigDefaultDataSource(feedRemoteConfigDefaultDataSource: FeedRemoteConfigDefaultDataSource): FeedRemoteConfigReadOnlyDataSource

    /**
     * The writable source needs no qualifier because it is the only binding of its type.
     */
    @Binds
    abstract fun bindsFeedRemoteConfigLocalDataSource(feedRemoteConfigCacheDataSource: FeedRemoteConfigCacheDataSource): FeedRemoteConfigWritableDataSource

    @Remote
    @Binds
    abstract fun bindsFeedRemoteConfigRemoteDataSource(feedRemoteConfigRemoteDataSource: FeedRemoteConfigRemoteDataSource): FeedRemoteConfigReadOnlyDataSource

    companion object {
        /**
         * This provider is unscoped, so each injection site gets a new PrivacyPolicyManager
         * wrapping the two use cases bound in the factory.
         */
        @Provides
        fun providePrivacyPolicyManager(
            privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase,
            privacyPolicyUiUseCase: PrivacyPolicyUiUseCase,
        ): PrivacyPolicyManager {
            return PrivacyPolicyManager(
                privacyPolicyGrantUseCase,
                privacyPolicyUiUseCase
            )
        }

        @Provides
        fun provideFeedEventTracker(@UnitId unitId: String): FeedEventTracker {
            return FeedEventTracker(unitId)
        }

        /**
         * Because this is scoped, getInstance runs at most once per component. The same manager
         * then reaches its own injectees and providesTotalRewardUseCase.
         */
        @BuzzAdBenefitScope
        @Provides
        fun providesFeedItemLoaderManager(unitManager: UnitManager): FeedItemLoaderManager {
            return FeedItemLoaderManager.getInstance(unitManager)
        }

        /**
         * This comes from the BuzzAdBenefitBase instance instead of being built by the graph, and
         * it is fetched again on every request.
         */
        @Provides
        fun providesGetUserContextUsecase(): GetUserContextUsecase {
            return BuzzAdBenefitBase.getInstance().core.getUserContextUsecase
        }

        /**
         * The key is feedConfig.unitId, not the UnitId string bound in the factory, and the two
         * agree only if the caller passes matching values.
         */
        @Provides
        fun provideDailyRewardService(feedConfig: FeedConfig): DailyRewardService {
            return DailyRewardService.getInstance(feedConfig.unitId)
        }

        /**
         * This delegates to the scoped loader manager. The provider is unscoped, so the manager is
         * asked for the use case again on each injection.
         */
        @Provides
        fun providesTotalRewardUseCase(
            feedConfig: FeedConfig,
            feedItemLoaderManager: FeedItemLoaderManager,
        ): TotalRewardUseCase {
            return feedItemLoaderManager.getTotalRewardUseCase(feedConfig)
        }
    }
}
