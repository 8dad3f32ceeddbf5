/*
 * Runs the daily reward flow in a bottom sheet, started with the Intent from getIntent and
 * reporting back through the result Intent built in finish. onCreate injects the factory and theme
 * for the unit id and builds one view model that both the check-in and detail-page fragments
 * share. It then observes that view model for toasts and reward updates. selectFragment picks the
 * fragment from the current dailyReward value and shows the check-in header with its checkbox only
 * before attendance. A fragment can take over the back key with overwriteOnBackPressed until
 * restoreOnBackPressed is called.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.buzzlib.dagger.base.Injection
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

internal class DailyRewardBottomSheetActivity : ZenvitecBottomSheet() {

    companion object {
        const val RESULT_DATA_KEY_DO_NOT_SHOW_TODAY =
            "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.RESULT_DATA_KEY_DO_NOT_SHOW_TODAY"
        const val RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY =
            "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY"

        private const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_UNIT_ID"
        private const val KEY_TOAST_MESSAGE = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_TOAST_MESSAGE"
        private const val KEY_BANNER_PLACEMENT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID"

        /**
         * A null or empty toastMessage or bannerPlacementId is not put in the extras at all, so
         * readers get null for it.
         */
        fun getIntent(context: Context, unitId: String, toastMessage: String?, bannerPlacementId: String?): Intent {
            val intent = Intent(context, DailyRewardBottomSheetActivity::class.java)
            intent.putExtra("com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT", true)
            intent.putExtra(KEY_UNIT_ID, unitId)
            if (!toastMessage.isNullOrEmpty()) {
                intent.putExtra(KEY_TOAST_MESSAGE, toastMessage)
            }
            if (!bannerPlacementId.isNullOrEmpty()) {
                intent.putExtra(KEY_BANNER_PLACEMENT_ID, bannerPlacementId)
            }
            return intent
        }
    }
    @Inject
    lateinit var viewModelFactory: DailyRewardBottomSheetViewModelFactory
    private val disposables = CompositeDisposable()

    private lateinit var viewModel: DailyRewardBottomSheetViewModel
    private lateinit var feedTheme: BuzzAdFeedTheme

    private lateinit var checkInFragment: DailyRewardBottomSheetCheckInFragment
    private lateinit var detailPageFragment: DailyRewardBottomSheetDetailPageFragment

    /**
     * When onBackPressedOverwritten is true, onBackPressed calls this lambda instead of the
     * default behavior; both fields are set and cleared together.
     */
    private var overwrittenOnBackPressed: (() -> Unit)? = null
    private var onBackPressedOverwritten = false

    private lateinit var checkInHeaderView: View
    private lateinit var doNotShowTodayCheckBox: CheckBox

    private fun createViewModelAndFragments() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(DailyRewardBottomSheetViewModel::class.java)

        checkInFragment = DailyRewardBottomSheetCheckInFragment(viewModel, feedTheme)
        detailPageFragment = DailyRewardBottomSheetDetailPageFragment(viewModel, feedTheme)
    }

    private fun inflateCheckInHeader() {
        checkInHeaderView =
            View.inflate(this, R.layout.bzv_fragment_feed_daily_reward_check_in_header, null)
        doNotShowTodayCheckBox = checkInHeaderView.findViewById(R.id.checkbox)
    }

    /**
     * super.onCreate is skipped on the early-return paths, hence the lint suppression.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // A restored instance is finished rather than rebuilt, because both fragments take
        // constructor arguments that the framework's fragment restore cannot supply.
        if (savedInstanceState != null) {
            forceFinish()
            return
        }

        // injectDependencies throws when the provider, unit id or feed component is missing; any
        // exception here is logged and the activity is force-finished before super.onCreate runs.
        try {
            injectDependencies()
            createViewModelAndFragments()
        } catch (e: Exception) {
            BuzzLog.e("DailyRewardBottomSheetActivity", "Failed to initialize.", e)
            forceFinish()
            return
        }
        // selectFragment passes checkInHeaderView to setHeaderView, so the header is inflated
        // before super.onCreate.
        inflateCheckInHeader()
        super.onCreate(savedInstanceState)

        showToastFromIntent()

        viewModel.dailyRewardToastViewState.observe(this) { state ->
            when (state) {
                is DailyRewardToastViewState.Show -> {
                    DailyRewardToast.show(this, state.message)
                }

                else -> {}
            }
        }
        // Each new dailyReward value refreshes the container, which lets it follow the attendance
        // state that selectFragment reads.
        viewModel.dailyReward.observe(this) {
            refreshBottomSheetContainer()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun injectDependencies() {
        val buzzAdBenefitProvider =
            Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        val unitId = intent.getStringExtra(KEY_UNIT_ID)
            ?: throw IllegalStateException("unitId must be provided")
        val feedComponent = buzzAdBenefitProvider.getLastFeedComponent(unitId)
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        feedComponent.inject(this)
        feedTheme = FeedThemeManager.get(unitId)
    }

    private fun showToastFromIntent() {
        intent.getStringExtra(KEY_TOAST_MESSAGE)?.let { toastMessage ->
            DailyRewardToast.show(this, toastMessage)
        }
    }

    override fun getFragment(): Fragment = selectFragment()

    /**
     * The result carries the do-not-show-today choice and whether the reward is attended, which
     * defaults to false when no dailyReward value exists yet. RESULT_OK is set on every close,
     * including back press and the close button.
     */
    override fun finish() {
        val data = Intent().apply {
            putExtra(
                RESULT_DATA_KEY_DO_NOT_SHOW_TODAY,
                isDoNotShowTodayChecked()
            )
            putExtra(
                RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY,
                viewModel.dailyReward.value?.entryPoint?.isAttended ?: false
            )
        }
        setResult(RESULT_OK, data)
        super.finish()
    }

    override fun onBackPressed() {
        if (onBackPressedOverwritten) {
            overwrittenOnBackPressed?.invoke()
        } else {
            super.onBackPressed()
        }
    }

    fun overwriteOnBackPressed(onBackPressed: () -> Unit) {
        onBackPressedOverwritten = true
        overwrittenOnBackPressed = onBackPressed
    }

    fun restoreOnBackPressed() {
        onBackPressedOverwritten = false
        overwrittenOnBackPressed = null
    }

    /**
     * When isAttended is true, the detail page is chosen and the header is removed; false or a
     * missing value picks check-in, with the header and its checkbox.
     */
    private fun selectFragment(): Fragment {
        return if (viewModel.dailyReward.value?.entryPoint?.isAttended == true) {
            clearHeaderView()
            detailPageFragment
        } else {
            setHeaderView(checkInHeaderView)
            checkInFragment
        }
    }

    /**
     * After attendance the header with the checkbox is cleared, so its state is ignored and false
     * is reported.
     */
    private fun isDoNotShowTodayChecked(): Boolean {
        return if (viewModel.dailyReward.value?.entryPoint?.isAttended == true) {
            false
        } else {
            doNotShowTodayCheckBox.isChecked
        }
    }
}
