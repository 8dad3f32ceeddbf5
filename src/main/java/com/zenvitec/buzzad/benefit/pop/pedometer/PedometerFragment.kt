package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopNativeAdViewHolder
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.pedometer.model.Milestone
import javax.inject.Inject

/**
 * The pedometer screen of pop: the pedometer's on/off switch, today's steps, a ring for each of
 * the day's milestones (a tap on a reached one claims its reward, and the reward sheet opens), the
 * pedometer's native ad, and the ways to the step history and the tutorial. Like the other
 * pedometer screens it only attaches inside PopContentActivity.
 */
class PedometerFragment : Fragment(), NativeAdView.OnNativeAdEventListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var pedometerConfig: PedometerConfig

    @Inject
    lateinit var popConfig: PopConfig

    lateinit var viewModel: PedometerViewModel
    private lateinit var adViewHolder: DefaultPopNativeAdViewHolder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }
        BuzzAdPopInternal.getPedometerComponent().inject(this)
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this, viewModelFactory).get(PedometerViewModel::class.java)
            observeViewModel(viewModel)
        }
        viewModel.loadAd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.benefit_pop_pedometer_fragment, container, false)
        adViewHolder = DefaultPopNativeAdViewHolder(inflater.context).apply { setOnNativeAdListener(this@PedometerFragment) }
        view.findViewById<ViewGroup>(R.id.nativeAdContainer).addView(adViewHolder.view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).text = pedometerConfig.toolbarTitle
        view.findViewById<ImageView>(R.id.imagePedometerIntro).setImageResource(pedometerConfig.introImageResId)
        view.findViewById<TextView>(R.id.textIntroTitle).text = pedometerConfig.introTitle
        // The description asks to turn the pedometer on, so it shows only while the switch is off.
        val description = view.findViewById<TextView>(R.id.textIntroDescription)
        description.text = pedometerConfig.introDescription
        view.findViewById<Switch>(R.id.switchPedometer).apply {
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
            thumbTintList = ColorStateList(states, intArrayOf(pedometerConfig.switchThumbActiveColor, pedometerConfig.switchThumbInactiveColor))
            trackTintList = ColorStateList(states, intArrayOf(pedometerConfig.switchThumbActiveColor, pedometerConfig.switchTrackInactiveColor))
            isChecked = viewModel.isActivated()
            description.visibility = if (isChecked) View.GONE else View.VISIBLE
            setOnCheckedChangeListener { _, checked ->
                description.visibility = if (checked) View.GONE else View.VISIBLE
                if (checked) viewModel.activate() else viewModel.deactivate()
            }
        }
        view.findViewById<View>(R.id.backButton).setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        view.findViewById<View>(R.id.historyButton).setOnClickListener { RxBus.publish(PopNavigateToPedometerHistory()) }
        view.findViewById<View>(R.id.tutorialButton).setOnClickListener {
            viewModel.navigateToTutorial(it.context, pedometerConfig.tutorialUrl, null)
        }
        // Seeing the pedometer clears the reached-milestone dot of the notification.
        viewModel.clearPedometerState()
    }

    private fun observeViewModel(viewModel: PedometerViewModel) {
        viewModel.step.observe(this) { step ->
            requireView().findViewById<TextView>(R.id.textStepCount).text =
                getString(R.string.pop_pedometer_steps_unit_formatted, step.toFormattedNumberString())
            milestoneViews().forEach { it.count = step.toInt() }
        }
        viewModel.milestones.observe(this) { milestones -> showMilestones(milestones) }
        viewModel.showRequestRewardSuccessBottomSheet.observe(this) { milestone ->
            PedometerRewardBottomSheet.newInstance(viewModel.step.value ?: 0L, milestone)
                .show(childFragmentManager, PedometerRewardBottomSheet.TAG)
        }
        viewModel.showRequestRewardErrorToast.observe(this) {
            Toast.makeText(requireContext(), R.string.pop_pedometer_reward_error, Toast.LENGTH_SHORT).show()
        }
        viewModel.activationFailure.observe(this) {
            requireView().findViewById<Switch>(R.id.switchPedometer).isChecked = false
            Toast.makeText(requireContext(), R.string.pop_pedometer_activation_failure, Toast.LENGTH_SHORT).show()
        }
        viewModel.nativeAd.observe(this) { nativeAd ->
            requireView().findViewById<View>(R.id.nativeAdContainer).visibility = View.VISIBLE
            adViewHolder.bind(nativeAd)
        }
        viewModel.nativeAdError.observe(this) {
            requireView().findViewById<View>(R.id.nativeAdContainer).visibility = View.GONE
        }
    }

    private fun milestoneViews(): List<PedometerProgressView> {
        val layout = requireView().findViewById<LinearLayout>(R.id.layoutMilestones)
        return (0 until layout.childCount).map { layout.getChildAt(it) as PedometerProgressView }
    }

    private fun showMilestones(milestones: List<Milestone>) {
        val layout = requireView().findViewById<LinearLayout>(R.id.layoutMilestones)
        layout.removeAllViews()
        milestones.forEach { milestone ->
            layout.addView(PedometerProgressView(requireContext()).apply {
                setProgressColor(pedometerConfig.milestoneProgressColor, pedometerConfig.milestoneProgressGuideColor)
                pedometerConfig.milestoneRewardIconResId?.let { setMilestoneRewardIcon(it) }
                setRewardAvailableBackground(pedometerConfig.rewardAvailableBackgroundResId)
                setRewardAvailableTextColor(pedometerConfig.rewardAvailableTextColor)
                this.milestone = milestone
                count = (viewModel.step.value ?: 0L).toInt()
                setOnClickListener { if (state == PedometerProgressView.ProgressState.REWARD_AVAILABLE) viewModel.requestReward() }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        adViewHolder.bind(nativeAd)
    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
    }
}
