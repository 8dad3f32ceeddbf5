package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardForFeedViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * The state of one feed screen shared by its tabs: the layout, the selected tab, the total reward,
 * whether ads may be shown, and the daily reward.
 */
class FeedViewModel(
    private val feedConfig: FeedConfig,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val userProfile: UserProfile?,
    private val totalRewardUseCase: TotalRewardUseCase,
    private val getUserContextUsecase: GetUserContextUsecase,
    private val privacyPolicyManager: PrivacyPolicyManager,
    private val dailyRewardService: DailyRewardService,
) : ViewModel() {
    val sessionId: String = UUID.randomUUID().toString()
    val remoteConfig = MutableLiveData<FeedRemoteConfig>()
    val tabIndex = MutableLiveData(0)
    val privacyPolicyUiRequest = SingleLiveEvent<Boolean>(false)
    /** Whether the unit's remote config turns the daily check-in on. */
    val dailyRewardEnabled = MutableLiveData<Boolean>()

    private val processing = MutableLiveData(true)
    private val totalReward = MutableLiveData(0)
    private val rouletteEnabled = MutableLiveData<Boolean>()
    private val feedFragmentDestroyed = SingleLiveEvent<Boolean>(false)
    private val feedAllocatable = MutableLiveData<Boolean>()
    private val eventTracker = FeedEventTracker(feedConfig.unitId)
    private val dailyRewardForFeedViewModel = DailyRewardForFeedViewModel(this, dailyRewardService, feedRemoteConfigService)
    private val disposables = CompositeDisposable()
    private var loadedConfig: FeedRemoteConfig? = null
    private var reloadShowCount = 0
    private var reloadClickCount = 0

    init {
        disposables.add(
            feedRemoteConfigService.getFeedRemoteConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadedConfig = it
                    publishRemoteConfigWhenReady()
                }, {
                    BuzzLog.e(TAG, "Failed to load the feed config", it)
                    processing.value = false
                }),
        )
        disposables.add(
            feedRemoteConfigService.isDailyRewardEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dailyRewardEnabled.value = it }, { dailyRewardEnabled.value = false }),
        )
        disposables.add(
            totalRewardUseCase.observeTotalReward()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { totalReward.value = it },
        )
        disposables.add(
            io.reactivex.Single.fromCallable { privacyPolicyManager.canAllocateAd() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    feedAllocatable.value = it
                    publishRemoteConfigWhenReady()
                }, {
                    feedAllocatable.value = false
                    publishRemoteConfigWhenReady()
                }),
        )
    }

    /** The tabs are made once the layout is loaded and it is known whether ads may be shown. */
    private fun publishRemoteConfigWhenReady() {
        val config = loadedConfig ?: return
        if (feedAllocatable.value == null || remoteConfig.value != null) return
        remoteConfig.value = config
        processing.value = false
    }

    fun isProcessing(): LiveData<Boolean> = processing

    fun getTotalReward(): LiveData<Int> = totalReward

    fun isRouletteEnabled(): LiveData<Boolean> = rouletteEnabled

    fun isFeedFragmentDestroyed(): LiveData<Boolean> = feedFragmentDestroyed

    fun isFeedAllocatable(): LiveData<Boolean> = feedAllocatable

    fun dailyRewardForFeedViewModel(): DailyRewardForFeedViewModel = dailyRewardForFeedViewModel

    fun isPrivacyPolicyGranted(): Boolean = feedAllocatable.value == true

    /** Asks the feed screen to show the consent UI. */
    fun showPrivacyPolicyUi() {
        privacyPolicyUiRequest.value = true
    }

    /** Called when the consent UI closes; a new answer lets the tabs load again. */
    fun onPrivacyPolicyUpdated(granted: Boolean) {
        feedAllocatable.value = granted
    }

    fun hasNextTab(tabIndex: Int): Boolean = tabIndex + 1 < (remoteConfig.value?.tabNames?.size ?: 0)

    fun setTabIndex(tabIndex: Int) {
        if (tabIndex in 0 until (remoteConfig.value?.tabNames?.size ?: 0)) {
            this.tabIndex.value = tabIndex
        }
    }

    fun onFeedFragmentDestroyed() {
        feedFragmentDestroyed.value = true
    }

    fun fetchRouletteConfig() {
        disposables.add(
            feedRemoteConfigService.isFeedRouletteEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rouletteEnabled.value = it }, { rouletteEnabled.value = false }),
        )
    }

    fun onMenuClicked(menuType: MenuType) {
        BuzzLog.d(TAG, "menu clicked: $menuType")
    }

    fun sendReloadButtonShowReloadButtonShowEvent() {
        eventTracker.sendReloadButtonShowReloadButtonShowEvent(++reloadShowCount, sessionId)
    }

    fun sendReloadButtonClickReloadOnErrorEvent() {
        eventTracker.sendReloadButtonClickReloadOnErrorEvent(++reloadClickCount, sessionId)
    }

    override fun onCleared() {
        dailyRewardForFeedViewModel.onCleared()
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TAG = "FeedViewModel"
    }
}
