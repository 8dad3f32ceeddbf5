package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.MultipleClickGuard
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardBottomSheetViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardCtaButtonViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardInterstitialViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.disposables.CompositeDisposable

/**
 * Component that manages the Daily Reward feature within the Feed context.
 *
 * It handles:
 * - ViewModel binding and cleanup
 * - Activity result launchers for detail bottom sheet and interstitial ads
 * - UI state observation
 * - User interactions (button clicks, toasts, bottom sheets)
 */
class DailyRewardForFeedFragment(
    private val feedFragment: FeedFragment
) {

    // region Private Fields

    private var viewModel: DailyRewardForFeedViewModel? = null
    private var ctaButtonView: DailyRewardCtaButtonView? = null
    private var unitId: String? = null
    private var disposables: CompositeDisposable? = null

    private val detailActivityResultLauncher: ActivityResultLauncher<Intent>
    private val interstitialActivityResultLauncher: ActivityResultLauncher<Intent>

    private val multipleClickGuard = MultipleClickGuard()

    // endregion

    // region Result Handlers

    /**
     * Handles result from DailyRewardBottomSheetActivity.
     * Processes user's "do not show today" preference and detail page close status.
     */
    private fun handleDetailResult(result: ActivityResult) {
        // Results that arrive after clearObservers are ignored.
        val viewModel = viewModel ?: return

        // Any result other than RESULT_OK counts as not closed successfully, and the "do not show
        // today" extra is read only on RESULT_OK.
        val isDetailPageClosedSuccessfully = if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            var doNotShowTodayChecked = false
            var detailPageClosed = false

            data?.let {
                doNotShowTodayChecked = it.getBooleanExtra(
                    "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.RESULT_DATA_KEY_DO_NOT_SHOW_TODAY",
                    false,
                )
                // Only a checked box is reported; an unchecked box sends nothing to the view
                // model.
                if (doNotShowTodayChecked) {
                    viewModel.onDailyRewardDoNotShowTodayChecked()
                }
                detailPageClosed = it.getBooleanExtra(
                    "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY",
                    false,
                )
            }
            detailPageClosed
        } else {
            false
        }

        // Reported on every result, including cancellations, with false unless the page itself
        // flagged a successful close.
        viewModel.onDailyRewardBottomSheetClosed(isDetailPageClosedSuccessfully)
    }

    /**
     * Handles result from DailyRewardInterstitialActivity.
     */
    private fun handleInterstitialResult(result: ActivityResult) {
        viewModel?.onDailyRewardInterstitialClosed()
    }

    // endregion

    // region Initialization

    /**
     * Initializes the component with required dependencies.
     */
    fun init(
        viewModel: DailyRewardForFeedViewModel,
        ctaButtonView: DailyRewardCtaButtonView,
        unitId: String,
        feedTheme: BuzzAdFeedTheme,
    ) {
        // Drops the subscriptions and LiveData observers of any earlier init, so calling init
        // again does not stack a second set of observers on the same view lifecycle.
        clearObservers()
        this.viewModel = viewModel
        this.ctaButtonView = ctaButtonView
        this.unitId = unitId
        // A fresh container is needed because the previous one was disposed, and a disposed
        // CompositeDisposable disposes anything added to it afterwards.
        this.disposables = CompositeDisposable()

        this.ctaButtonView?.setFeedTheme(feedTheme)

        // This reads feedFragment.viewLifecycleOwner, so init must run only while the fragment's
        // view exists.
        observeViewModel()
    }

    // endregion

    // region Lifecycle

    /**
     * Should be called when the view is destroyed.
     * Cleans up resources and observers.
     */
    fun onDestroyView() {
        clearObservers()
    }

    // endregion

    // region Private Methods

    /**
     * Shows interstitial ad to the user if it is loaded.
     * Gets banner placement ID from ViewModel and launches interstitial activity.
     */
    private fun showInterstitialAd() {
        val viewModel = viewModel ?: return

        // No ad is loaded here; if none is ready the request is just logged and dropped.
        if (DailyRewardForFeedViewModel.interstitialAd != null) {
            viewModel.getInterstitialBannerPlacementId()
                .subscribe({ bannerPlacementId ->
                    val context = feedFragment.requireContext()
                    // requireContext throws if the fragment is detached when the placement ID
                    // arrives.
                    val intent = DailyRewardInterstitialActivity.getIntent(
                        context,
                        bannerPlacementId,
                    )
                    interstitialActivityResultLauncher.launch(intent)
                }, { throwable ->
                    BuzzLog.e("DailyRewardForFeedFragment", "getDetailBannerPlacementId error", throwable)
                })
                .also { disposable -> disposables?.add(disposable) }
        } else {
            BuzzLog.d("DailyRewardForFeedFragment", "Interstitial Ad is not loaded. Do not show interstitial ad.")
        }
    }

    /**
     * Clears all observers and resources.
     */
    private fun clearObservers() {
        // Disposing first cancels pending banner placement lookups, so no bottom sheet or
        // interstitial is launched after the view is gone.
        disposables?.dispose()

        // When viewModel is null the safe call stops before viewLifecycleOwner is read, so a first
        // init with no view model does not touch the view lifecycle.
        viewModel?.dailyRewardCtaButtonViewState?.removeObservers(feedFragment.viewLifecycleOwner)
        viewModel?.dailyRewardBottomSheetViewState?.removeObservers(feedFragment.viewLifecycleOwner)
        viewModel?.dailyRewardToastViewState?.removeObservers(feedFragment.viewLifecycleOwner)
        viewModel?.interstitialViewState?.removeObservers(feedFragment.viewLifecycleOwner)

        viewModel = null
        ctaButtonView = null
        unitId = null
        disposables = null
    }

    /**
     * Observes all ViewModel state changes.
     */
    private fun observeViewModel() {
        viewModel?.dailyRewardCtaButtonViewState?.observe(feedFragment.viewLifecycleOwner) { state ->
            handleCtaState(state)
        }

        viewModel?.dailyRewardBottomSheetViewState?.observe(feedFragment.viewLifecycleOwner) { state ->
            handleBottomSheetState(state)
        }

        viewModel?.dailyRewardToastViewState?.observe(feedFragment.viewLifecycleOwner) { state ->
            handleToastState(state)
        }

        viewModel?.interstitialViewState?.observe(feedFragment.viewLifecycleOwner) { state ->
            handleInterstitialState(state)
        }
    }

    // region State Handlers

    /**
     * Handles CTA button view state updates.
     * Shows DailyRewardCtaButtonView and updates it when daily reward is available.
     */
    private fun handleCtaState(state: DailyRewardCtaButtonViewState) {
        val ctaView = ctaButtonView ?: return
        val viewModel = viewModel ?: return

        when (state) {
            is DailyRewardCtaButtonViewState.Show -> {
                val dailyReward = state.dailyReward

                ctaView.visibility = View.VISIBLE
                ctaView.updateView(dailyReward)

                // The listener is replaced on every Show state, so a click acts on the most
                // recently emitted dailyReward.
                ctaView.setOnClickListener {
                    // One guard is shared by every listener set here, so rapid repeat taps trigger
                    // at most one action whichever state set the listener.
                    multipleClickGuard.tryClick {
                        // Already attended opens the detail sheet; otherwise the tap requests
                        // attendance.
                        if (dailyReward.entryPoint.isAttended) {
                            viewModel.showDailyRewardBottomSheet()
                        } else {
                            viewModel.requestDailyRewardAttendance()
                        }
                    }
                }
            }

            is DailyRewardCtaButtonViewState.Error -> {
                /**
                 * Do not show CTA button view when AdError is Google age policy error.
                 * Otherwise, show CTA button view and handle error.
                 */
                ctaView.visibility = if (state.errorType == AdError.AdErrorType.GOOGLE_AGE_POLICY) {
                    // The click listener below is still installed even when the view is hidden.
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Null puts the view in its no-reward state for errors.
                ctaView.updateView(null)

                ctaView.setOnClickListener {
                    multipleClickGuard.tryClick {
                        // A privacy policy error opens the policy UI; every other error type only
                        // shows a toast.
                        if (state.errorType == AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED) {
                            viewModel.showPrivacyPolicyUi()
                        } else {
                            viewModel.showErrorToast(state.errorType)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles bottom sheet state updates.
     * Shows detail bottom sheet with toast message.
     */
    private fun handleBottomSheetState(state: DailyRewardBottomSheetViewState?) {
        // Null and any non-Show state are ignored.
        when (state) {
            is DailyRewardBottomSheetViewState.Show -> {
                showDetailBottomSheet(state.toastMessage)
            }
            else -> Unit
        }
    }

    /**
     * Handles toast state updates.
     * Displays toast message to user.
     */
    private fun handleToastState(state: DailyRewardToastViewState?) {
        when (state) {
            is DailyRewardToastViewState.Show -> {
                DailyRewardToast.show(feedFragment.requireContext(), state.message)
            }
            else -> Unit
        }
    }

    /**
     * Handles interstitial ad state updates.
     * Shows interstitial ad when requested.
     */
    private fun handleInterstitialState(state: DailyRewardInterstitialViewState) {
        when (state) {
            is DailyRewardInterstitialViewState.Show -> {
                showInterstitialAd()
            }
        }
    }

    // endregion

    /**
     * Shows the daily reward detail bottom sheet activity.
     * @param initialToastMessage Optional toast message to display in the bottom sheet.
     */
    private fun showDetailBottomSheet(initialToastMessage: String?) {
        val viewModel = viewModel ?: return
        // Without a unitId no bottom sheet is opened.
        val unitId = unitId ?: return

        viewModel.getDetailBannerPlacementId()
            .subscribe({ bannerPlacementId ->
                val context = feedFragment.requireContext()
                val intent = DailyRewardBottomSheetActivity.getIntent(
                    context,
                    unitId,
                    initialToastMessage,
                    bannerPlacementId,
                )
                detailActivityResultLauncher.launch(intent)
            }, { throwable ->
                BuzzLog.e("DailyRewardForFeedFragment", "getDetailBannerPlacementId error", throwable)
            })
            .also { disposable -> disposables?.add(disposable) }
    }

    // endregion

    // region Initialization Block

    /**
     * Registers activity result launchers.
     */
    init {
        // Registration happens here, at construction, because AndroidX only allows
        // registerForActivityResult while the fragment is being initialized or created. So this
        // object must be built early in the fragment's life, not lazily from init().
        detailActivityResultLauncher = feedFragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            handleDetailResult(result)
        }

        interstitialActivityResultLauncher = feedFragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            handleInterstitialResult(result)
        }
    }

    // endregion

    // region Companion Object

    companion object {
        const val KEY_BANNER_PLACEMENT_ID =
            "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID"
    }

    // endregion
}
