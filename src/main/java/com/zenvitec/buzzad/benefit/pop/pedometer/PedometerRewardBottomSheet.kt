/*
 * A dialog fragment that shows how far the user is from a pedometer milestone and shows a native
 * ad below that progress. On attach it is injected, gets its view model and starts the ad load. On
 * create it reads the step count and milestone from the arguments that newInstance writes. On view
 * creation it chooses the success or in-progress text and the image saturation. Loaded ads arrive
 * through the view model's LiveData and are bound into a view holder that onCreateView adds to the
 * ad container.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopNativeAdViewHolder
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzresource.setImageViewSaturation
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.pedometer.model.Milestone
import javax.inject.Inject

/**
 * BottomDialog that shows pedometer progress and a pedometer reward ad
 */
class PedometerRewardBottomSheet : DialogFragment(), NativeAdView.OnNativeAdEventListener {
    /**
     * Created only in initViewModel, after Dagger has set viewModelFactory.
     */
    lateinit var viewModel: PedometerRewardBottomSheetViewModel
    private lateinit var pedometerAdViewHolder: DefaultPopNativeAdViewHolder
    /**
     * Stays 0 when the arguments carry no step.
     */
    private var step = 0L
    /**
     * When null, onViewCreated leaves the title, description and image saturation as the layout
     * inflated them.
     */
    private var milestone: Milestone? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var pedometerConfig: PedometerConfig

    private fun initViewModel() {
        // The guard keeps a repeated onAttach from building a second view model reference and
        // registering duplicate observers.
        if (!this::viewModel.isInitialized) {
            // Scoped to this fragment as ViewModelStoreOwner, so the provider hands back the same
            // instance while the fragment's store lives.
            viewModel = ViewModelProvider(this, viewModelFactory).get(PedometerRewardBottomSheetViewModel::class.java)
            observeViewModel(viewModel)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Full-size window, so the rootView click listener covers the whole screen and acts as a
        // tap-outside-to-close area.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun observeViewModel(viewModel: PedometerRewardBottomSheetViewModel) {
        // Observed with the fragment as lifecycle owner, so values arrive only once it is started,
        // after onCreateView has built the view and the ad view holder.
        viewModel.nativeAd.observe(this) { nativeAd ->
            requireView().findViewById<FrameLayout>(R.id.nativeAdContainer)
                .visibility = View.VISIBLE
            pedometerAdViewHolder.bind(nativeAd)
        }
        viewModel.nativeAdError.observe(this) { nativeAdError ->
            nativeAdError ?: return@observe
            // INVISIBLE rather than GONE keeps the container's space in the layout.
            requireView().findViewById<FrameLayout>(R.id.nativeAdContainer).visibility =
                View.INVISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails before injection when the host is any other activity.
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }
        // Injection must come first, because initViewModel reads the injected viewModelFactory.
        BuzzAdPopInternal.getPedometerComponent().inject(this)
        initViewModel() // initializeViewModel after Dagger injection
        // Starts a new ad request on every attach.
        viewModel.loadAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        step = arguments?.getLong(KEY_STEP) ?: 0L
        milestone = arguments?.getParcelable<Milestone>(KEY_MILESTONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(
                R.layout.benefit_pop_pedometer_reward_bottom_sheet,
                container,
                false
            )

        context?.let { context ->
            pedometerAdViewHolder = DefaultPopNativeAdViewHolder(context).apply {
                setOnNativeAdListener(this@PedometerRewardBottomSheet)
            }

            // The holder's view lives inside nativeAdContainer, which the observers show or hide.
            view.findViewById<ViewGroup>(R.id.nativeAdContainer).addView(pedometerAdViewHolder.view)
        }

        return view
    }

    private fun bindRewardImage() {
        requireView().findViewById<ImageView>(R.id.imagePedometerReward).apply {
            setImageResource(pedometerConfig.bottomSheetImageResId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindRewardImage()
        milestone?.let { milestone ->
            if (step >= (milestone.step)) {
                requireView().findViewById<TextView>(R.id.textPedometerRewardTitle).text =
                    getString(R.string.pop_pedometer_dialog_success)
                // show success to reward pop dialog
                requireView().findViewById<TextView>(R.id.textPedometerRewardDescription).apply {
                    // The milestone's point value is passed as a String into the configured
                    // success format.
                    text = String.format(
                        pedometerConfig.bottomSheetSuccessString,
                        milestone.point.toString()
                    )
                }

                requireView().findViewById<ImageView>(R.id.imagePedometerReward).apply {
                    // Full saturation marks the reward as reached; the in-progress branch sets it
                    // to 0.
                    setImageViewSaturation(this, 1f)
                }
            } else {
                // show left steps to reward pop dialog
                requireView().findViewById<TextView>(R.id.textPedometerRewardTitle).text =
                    getString(R.string.pop_pedometer_dialog_todo)

                requireView().findViewById<TextView>(R.id.textPedometerRewardDescription).apply {
                    text =
                        String.format(
                            pedometerConfig.bottomSheetInProgressString,
                            (milestone.step - step)
                        )
                }

                requireView().findViewById<ImageView>(R.id.imagePedometerReward).apply {
                    setImageViewSaturation(this, 0f)
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            // Allowing state loss lets the dismiss go through even after the host's state is
            // saved.
            dismissAllowingStateLoss()
        }

        // Taps anywhere on the root view also close the dialog.
        requireView().findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG: String = "PedometerRewardBottomSheet"
        val KEY_STEP: String = "KEY_STEP"
        val KEY_MILESTONE: String = "KEY_MILESTONE"

        /**
         * create new instance with pedometer step, reached milestone information
         * @param step : how many steps user walked
         * @param milestone : reached milestone
         */
        @JvmStatic
        fun newInstance(step: Long, milestone: Milestone?) =
            PedometerRewardBottomSheet().apply {
                // KEY_MILESTONE is written only for a non-null milestone, so onCreate then reads
                // null.
                arguments = Bundle().apply {
                    putLong(KEY_STEP, step)
                    milestone?.let {
                        putParcelable(KEY_MILESTONE, it)
                    }
                }
            }
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        // Rebinds the same ad after participation so the view holder shows its updated state.
        pedometerAdViewHolder.bind(nativeAd)
    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewarded(
        view: NativeAdView,
        nativeAd: NativeAd,
        nativeAdRewardResult: RewardResult?
    ) {
    }
}
