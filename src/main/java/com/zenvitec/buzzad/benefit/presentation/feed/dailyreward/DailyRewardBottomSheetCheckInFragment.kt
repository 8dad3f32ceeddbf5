/*
 * Shows the check-in screen of the daily reward bottom sheet, reusing the view model and theme
 * that the hosting activity passes in. The CTA button is tinted with the theme's primary color,
 * and the screen shows the current entry point description. The close button finishes the
 * activity, and the CTA asks the view model to record attendance only once.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzvFragmentFeedDailyRewardCheckInBinding
import io.reactivex.disposables.CompositeDisposable

internal class DailyRewardBottomSheetCheckInFragment(
    private val viewModel: DailyRewardBottomSheetViewModel,
    private val feedTheme: BuzzAdFeedTheme
) : Fragment() {

    private var binding: BzvFragmentFeedDailyRewardCheckInBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; using it outside that window throws.
     */
    private val requireBinding
        get() = binding!!

    private val disposables = CompositeDisposable()
    /**
     * Set on the first CTA tap and never reset in this fragment, so attendance is requested at
     * most once per fragment instance.
     */
    private var attendanceRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BzvFragmentFeedDailyRewardCheckInBinding.inflate(
            inflater,
            container,
            /* attachToRoot = */ false
        )
        return requireBinding.root
    }

    override fun onDestroyView() {
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() = with(requireBinding) {
        DailyRewardThemeHelper.setTint(
            requireContext(),
            ctaButton.background,
            feedTheme.colorPrimary
        )

        // The description is read once when the views are bound; later dailyReward changes do not
        // update it here.
        viewModel.dailyReward.value?.let { dailyRewardViewState ->
            description.text = dailyRewardViewState.entryPoint.description
        }
        closeButton.setOnClickListener {
            activity?.finish()
        }
        ctaButton.setOnClickListener {
            if (attendanceRequested) {
                // If the attendance is already being requested, do nothing.
                return@setOnClickListener
            }
            attendanceRequested = true
            viewModel.requestDailyRewardAttendance()
        }
    }
}
