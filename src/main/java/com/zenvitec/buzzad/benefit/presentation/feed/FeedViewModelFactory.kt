/*
 * Builds the two feed view models from injected dependencies for a ViewModelProvider. create picks
 * a branch by the requested class and passes the shared FeedConfig and FeedRemoteConfigService to
 * each model. Each FeedAdViewModel also gets a freshly built banner loader, an item loader and
 * benefit settings, all resolved for FeedConfig. Any other class is rejected with
 * IllegalArgumentException.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager

import javax.inject.Inject

class FeedViewModelFactory @Inject constructor(
    private val context: Context,
    private val feedConfig: FeedConfig,
    private val authManager: AuthManager,
    private val privacyPolicyManager: PrivacyPolicyManager,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val feedItemLoaderManager: FeedItemLoaderManager,
    private val totalRewardUseCase: TotalRewardUseCase,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val eventTracker: FeedEventTracker,
    private val getUserContextUsecase: GetUserContextUsecase,
    private val dailyRewardService: DailyRewardService,
    private val unitManager: UnitManager,
) : ViewModelProvider.Factory {
    /**
     * Branches are tested in order with isAssignableFrom, which matches the requested class itself
     * or any of its supertypes. A request for plain ViewModel therefore matches the first branch
     * and yields a FeedViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast to T is unchecked. It holds only because each branch builds a class that
        // modelClass was just shown to accept.
        @Suppress("UNCHECKED_CAST")
        return when {
            // userProfile is read from AuthManager when create runs, so the view model gets the
            // profile held at that moment.
            modelClass.isAssignableFrom(FeedViewModel::class.java) ->
                FeedViewModel(
                    feedConfig = feedConfig,
                    feedRemoteConfigService = feedRemoteConfigService,
                    baseRewardUseCase = baseRewardUseCase,
                    userProfile = authManager.userProfile,
                    totalRewardUseCase = totalRewardUseCase,
                    getUserContextUsecase = getUserContextUsecase,
                    privacyPolicyManager = privacyPolicyManager,
                    dailyRewardService = dailyRewardService,
                )
            // A new FeedBannerProviderLoader with a new SdkBannerProviderFactory is built on every
            // create. The item loader and benefit settings are looked up from feedConfig and its
            // unitId at this point.
            modelClass.isAssignableFrom(FeedAdViewModel::class.java) ->
                FeedAdViewModel(
                    context = context,
                    bannerProviderLoader = FeedBannerProviderLoader(SdkBannerProviderFactory()),
                    feedListItemLoader = feedItemLoaderManager.getFeedListItemLoader(feedConfig),
                    totalRewardUseCase = totalRewardUseCase,
                    feedRemoteConfigService = feedRemoteConfigService,
                    eventTracker = eventTracker,
                    benefitSettings = unitManager.getBenefitSettings(feedConfig.unitId)
                )
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
