/*
 * Drives the daily-reward (attendance) UI of a feed through four LiveData streams: the CTA button,
 * the bottom sheet, a one-shot toast and an interstitial. init must run first: it checks privacy
 * consent and any upstream ad error, then observes the service's daily reward and fetches it once
 * to decide whether to open the bottom sheet. Every attended reward triggers a native ad load
 * whose result is kept in a companion field. Closing the bottom sheet together with the detail
 * page shows that interstitial. refresh re-runs init after errors or cache expiry, and onCleared
 * tears everything down.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardBottomSheetViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardCtaButtonViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardInterstitialViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import com.zenvitec.buzzlib.logger.BuzzLog

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class DailyRewardForFeedViewModel(
    private val feedViewModel: FeedViewModel,
    private val dailyRewardService: DailyRewardService,
    private val feedRemoteConfigService: FeedRemoteConfigService,
) {
    /**
     * Gates init against running twice and makes the action methods no-op. It is reset to false on
     * init's early returns, and refresh also returns when it is false, so only a direct init call
     * can retry after such a failure.
     */
    private var initialized = false

    private val ctaButtonViewState: MutableLiveData<DailyRewardCtaButtonViewState> = MutableLiveData()
    private val bottomSheetViewState = MutableLiveData<DailyRewardBottomSheetViewState>(
        DailyRewardBottomSheetViewState.Close
    )
    private val toastViewState = SingleLiveEvent<DailyRewardToastViewState>(
        DailyRewardToastViewState.Hide
    )
    private val interstitialViewStateData = MutableLiveData<DailyRewardInterstitialViewState>(
        DailyRewardInterstitialViewState.Close
    )

    /**
     * Assigned only once init passes both checks; disposeSubscriptions touches it only while
     * initialized is true, so it is never read unassigned.
     */
    private lateinit var dailyRewardServiceObserver: Observer<DailyReward>
    /**
     * After onCleared calls dispose, this composite is disposed, and RxJava immediately disposes
     * anything added to it later.
     */
    private var disposables = CompositeDisposable()

    val dailyRewardBottomSheetViewState: LiveData<DailyRewardBottomSheetViewState>
        get() = bottomSheetViewState

    val dailyRewardCtaButtonViewState: LiveData<DailyRewardCtaButtonViewState>
        get() = ctaButtonViewState

    val dailyRewardToastViewState: LiveData<DailyRewardToastViewState>
        get() = toastViewState

    val interstitialViewState: LiveData<DailyRewardInterstitialViewState>
        get() = interstitialViewStateData

    fun getDetailBannerPlacementId(): Single<String> =
        feedRemoteConfigService.getDailyRewardDetailBannerPlacementId()

    fun getInterstitialBannerPlacementId(): Single<String> =
        feedRemoteConfigService.getDailyRewardInterstitialBannerPlacementId()

    fun init(adErrorType: AdError.AdErrorType?) {
        if (initialized) {
            return
        }
        // Set before the checks so a re-entrant call returns early; each failing check sets it
        // back to false.
        initialized = true

        if (feedViewModel.isPrivacyPolicyGranted().not()) {
            ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(
                AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED
            )
            initialized = false
            return
        }

        // A non-null ad error alone does not block: with error X and a cached reward, setup
        // continues; without a cache, the CTA becomes Error(X).
        if (adErrorType != null && dailyRewardService.hasDailyRewardCache().not()) {
            ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(adErrorType)
            initialized = false
            return
        }

        // observeForever is not bound to a lifecycle, so this observer has to be removed in
        // disposeSubscriptions.
        dailyRewardServiceObserver = Observer<DailyReward> { onDailyRewardChanged(it) }
        dailyRewardService.getDailyReward().observeForever(dailyRewardServiceObserver)

        disposables.add(
            dailyRewardService.getDailyRewardSingle().subscribe(
                { dailyReward ->
                    if (dailyReward.entryPoint.isAttended.not()
                        && dailyRewardService.isCheckInAvailable()) {
                        // Opens the sheet automatically only when today's attendance has not been
                        // taken and check-in is still allowed.
                        showDailyRewardBottomSheet()
                    }
                },
                { error ->
                    val adError = AdError(error)
                    // The throwable is wrapped in AdError to map it to an error type for the
                    // button.
                    ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(adError.adErrorType)
                }
            )
        )
    }

    /**
     * Clears the shared ad first, then disposes for good; a later init would have its new
     * subscriptions disposed at once.
     */
    fun onCleared() {
        interstitialAd = null
        disposeSubscriptions(true)
    }

    fun onDailyRewardBottomSheetClosed(isDetailPageClosed: Boolean) {
        bottomSheetViewState.value = DailyRewardBottomSheetViewState.Close

        // The interstitial appears only when the detail page closed as well and an ad has already
        // loaded.
        if (isDetailPageClosed && interstitialAd != null) {
            interstitialViewStateData.value = DailyRewardInterstitialViewState.Show
        }
    }

    fun onDailyRewardDoNotShowTodayChecked() {
        if (!initialized) {
            BuzzLog.d("DailyRewardForFeedViewModel", "DailyRewardForFeedViewModel is not initialized yet.")
            return
        }

        dailyRewardService.doNotShowTodayChecked(System.currentTimeMillis())
    }

    fun onDailyRewardInterstitialClosed() {
        interstitialViewStateData.value = DailyRewardInterstitialViewState.Close
    }

    fun refresh(adErrorType: AdError.AdErrorType?) {
        if (!initialized) {
            return
        }

        // Example: the CTA shows Show(reward) and the cache is fresh, so nothing happens; an Error
        // state or an expired cache falls through to a rebuild.
        if (ctaButtonViewState.value !is DailyRewardCtaButtonViewState.Error
            && !dailyRewardService.isCacheExpired()) {
            return
        }

        // Must precede init, which would return at once while initialized is still true; clearing
        // keeps the composite usable.
        disposeSubscriptions(false)
        init(adErrorType)
    }

    fun requestDailyRewardAttendance() {
        if (!initialized) {
            BuzzLog.d("DailyRewardForFeedViewModel", "DailyRewardForFeedViewModel is not initialized yet.")
            return
        }

        val single = dailyRewardService.requestAttendance()

        disposables.add(
            single.subscribe({ dailyReward ->
                showDailyRewardBottomSheet(dailyReward.details.attendanceResultMessage)
            }, { err ->
                val error = AdError(err)
                BuzzLog.d("DailyRewardForFeedViewModel", "Failed to requestDailyRewardAttendance: ", err)
                ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(error.adErrorType)

                showErrorToast(error.adErrorType)
            })
        )
    }

    fun showDailyRewardBottomSheet(toastMessage: String? = null) {
        bottomSheetViewState.value = DailyRewardBottomSheetViewState.Show(toastMessage)

        // Reads the current LiveData value; a missing reward counts as not attended.
        val attended = dailyRewardService.getDailyReward().value?.entryPoint?.isAttended ?: false
        if (attended) {
            onAttended()
        }
    }

    fun showErrorToast(adErrorType: AdError.AdErrorType) {
        val errorString = DailyRewardToast.getErrorStringFromResource(adErrorType)
        toastViewState.value = DailyRewardToastViewState.Show(errorString)
    }

    fun showPrivacyPolicyUi() {
        feedViewModel.showPrivacyPolicyUi()
    }

    /**
     * Null emissions are ignored; each attended emission starts another interstitial load.
     */
    private fun onDailyRewardChanged(dailyReward: DailyReward?) {
        if (dailyReward != null) {
            ctaButtonViewState.value = DailyRewardCtaButtonViewState.Show(dailyReward)

            if (dailyReward.entryPoint.isAttended) {
                onAttended()
            }
        }
    }

    private fun onAttended() {
        loadInterstitialAd()
    }

    /**
     * dispose=true makes the composite permanently unusable; false only clears it so init can add
     * to it again.
     */
    private fun disposeSubscriptions(dispose: Boolean) {
        if (initialized) {
            dailyRewardService.getDailyReward().removeObserver(dailyRewardServiceObserver)
            if (dispose) {
                disposables.dispose()
            } else {
                disposables.clear()
            }
        }
        // Reset unconditionally, so init can run again afterwards.
        initialized = false
    }

    /**
     * Fetches the unit id, then requests exactly one native ad; the observer and the bottom sheet
     * can both call this.
     */
    private fun loadInterstitialAd() {
        disposables.add(
            feedRemoteConfigService.getDailyRewardInterstitialUnitId().subscribe(
                { interstitialUnitId ->
                    val nativeAdEventListener = object : NativeAdLoader.OnAdsLoadedListener {
                        override fun onAdsLoaded(nativeAds: Collection<NativeAd>) {
                            // An empty result leaves any previously loaded ad in place.
                            if (nativeAds.isNotEmpty()) {
                                interstitialAd = nativeAds.first()
                            }
                        }

                        override fun onLoadError(error: AdError) {
                            BuzzLog.d("DailyRewardForFeedViewModel", "Failed to load interstitial ad: $error")
                        }
                    }
                    NativeAdLoader(interstitialUnitId)
                        .loadAds(
                            nativeAdEventListener,
                            NativeAdLoaderParams.Builder()
                                .count(1)
                                .build()
                        )
                },
                {
                    BuzzLog.d("DailyRewardForFeedViewModel", "Failed to load interstitial unit id: $it")
                }
            )
        )
    }

    /**
     * Companion state is shared by every instance in the process, so onCleared on any instance
     * drops the ad for all of them.
     */
    companion object {
        internal var interstitialAd: NativeAd? = null
    }
}
