/*
 * Builds the pedometer block of the Pop feed header and keeps it in step with pedometer events.
 * createView inflates the outer feed header, then setupHeaderView inflates the inner pedometer
 * header, binds its views into lateinit fields and adds it into pedometerLayout. It then fills the
 * block with current values through updatePedometerStat and with texts, colors and icons from
 * buildPopHeaderConfig. Later, the listener from getPopPedometerHeaderEventListener sends each
 * milestone or step event back into updatePedometerStat, which reads pedometerPopIconParams rather
 * than the event arguments. In any mode other than PEDOMETER_POP the block is hidden and none of
 * the view fields are assigned.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer
import com.zenvitec.buzzresource.BuzzCircleProgressView
import com.zenvitec.pedometer.model.Milestone

open class DefaultPedometerPopHeaderViewAdapter: PedometerPopHeaderViewAdapter() {
    private lateinit var layoutSteps: ViewGroup
    private lateinit var stepCountDescription: TextView
    private lateinit var stepCountText: TextView
    private lateinit var inProgressDescription: TextView
    private lateinit var rewardableDescription: TextView
    private lateinit var progressView: BuzzCircleProgressView
    private lateinit var progressIcon: ImageView
    private lateinit var descriptionIcon: ImageView
    private lateinit var dashboardBoundary: ImageView
    private lateinit var pedometerDescription: ViewGroup
    private lateinit var pedometerInProgress: ViewGroup
    private lateinit var pedometerRewardable: ViewGroup

    private fun setupHeaderView(context: Context, parent: ViewGroup, view: View) {
        // The parent is used only for layout params, since attachToRoot is false; the header is
        // attached later with addView on pedometerLayout, not to parent.
        val header = LayoutInflater.from(context).inflate(R.layout.bz_pop_view_pedometer_pop_header_view, parent, false)
        val pedometerPopHeaderLayout = view.findViewById<ViewGroup>(R.id.pedometerLayout)

        if (popConfig.getPopMode() == PopConfig.PopMode.PEDOMETER_POP) {
            pedometerPopHeaderLayout.visibility = View.VISIBLE
            layoutSteps = header.findViewById(R.id.layoutSteps)
            layoutSteps.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    navigateToPedometerHistory()
                }
            })
            stepCountDescription = header.findViewById(R.id.pedometerStepCountDescription)
            stepCountText = header.findViewById(R.id.textStepCount)
            // Seeds the count from BuzzAdPopPedometer; updatePedometerStat below then replaces it
            // with pedometerPopIconParams.step.
            stepCountText.text = BuzzAdPopPedometer.getStepCount().toString()
            progressView = header.findViewById(R.id.buzzCircleProgressView)
            // The range must be set before the first progress value so that progress is read
            // against 0..maxProgress.
            progressView.setProgressSettings(0, pedometerPopIconParams.maxProgress)
            progressView.setProgress(pedometerPopIconParams.progress)
            progressIcon = header.findViewById(R.id.buzzCircleProgressViewIcon)
            descriptionIcon = header.findViewById(R.id.pedometerInProgressDescriptionIcon)
            pedometerDescription = header.findViewById(R.id.pedometerDescription)
            pedometerDescription.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    navigateToPedometer()
                }
            })
            pedometerInProgress = header.findViewById(R.id.pedometerInProgress)
            pedometerRewardable = header.findViewById(R.id.pedometerRewardable)
            inProgressDescription = header.findViewById(R.id.pedometerInProgressDescription)
            rewardableDescription = header.findViewById(R.id.pedometerRewardableDescription)
            dashboardBoundary = header.findViewById(R.id.pedometerDashboardBoundary)
            pedometerPopHeaderLayout.addView(header)
            // Runs only after every field above is assigned, because it touches
            // pedometerInProgress, pedometerRewardable, progressView and stepCountText.
            updatePedometerStat()
            // Runs last so the configured texts, colors and icons replace the layout's defaults.
            applyHeaderConfig(view)
        } else {
            pedometerPopHeaderLayout.visibility = View.GONE
        }
    }

    /**
     * Open hook that subclasses override to change the header's texts, colors and icons; the
     * default takes the builder's defaults. applyHeaderConfig calls it once for each setup.
     */
    open fun buildPopHeaderConfig(context: Context): PedometerPopHeaderConfig {
        return PedometerPopHeaderConfig.Builder(context).build()
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        val popHeader = LayoutInflater.from(context).inflate(R.layout.bz_view_pop_pedometer_feed_header, parent, false)
        setupHeaderView(context, parent, popHeader)
        return popHeader
    }

    /**
     * Events that arrive before createView has run in PEDOMETER_POP mode reach lateinit views that
     * are still unset.
     */
    override fun getPopPedometerHeaderEventListener(): PopPedometerHeaderEventListener {
      return object : PopPedometerHeaderEventListener {
            override fun onMilestoneReached(milestones: List<Milestone>) {
                updatePedometerStat()
            }

            override fun onMilestoneUpdated(milestones: List<Milestone>) {
                updatePedometerStat()
            }

            override fun onStepChanged(step: Long) {
                updatePedometerStat()
            }
        }
    }

    /**
     * Shows exactly one of the in-progress and rewardable panels, chosen by isRewardable, then
     * refreshes the progress and step text. Requires setupHeaderView to have run in PEDOMETER_POP
     * mode; otherwise reading the lateinit fields throws UninitializedPropertyAccessException.
     */
    fun updatePedometerStat() {
        if (pedometerPopIconParams.isRewardable) {
            pedometerInProgress.visibility = View.GONE
            pedometerRewardable.visibility = View.VISIBLE
        } else {
            pedometerInProgress.visibility = View.VISIBLE
            pedometerRewardable.visibility = View.GONE
        }
        progressView.setProgress(pedometerPopIconParams.progress)
        stepCountText.text = pedometerPopIconParams.step.toString()
    }

    private fun applyHeaderConfig(view: View) {
        // Repeats the mode check so the lateinit views are touched only when setupHeaderView bound
        // them.
        if (popConfig.getPopMode() == PopConfig.PopMode.PEDOMETER_POP) {
            val pedometerPopHeaderConfig = buildPopHeaderConfig(view.context)
            stepCountDescription.text = pedometerPopHeaderConfig.stepCountDescription
            progressView.setProgressColor(pedometerPopHeaderConfig.progressChartColor, pedometerPopHeaderConfig.progressChartGuideColor)
            progressIcon.setImageResource(pedometerPopHeaderConfig.progressIconResId)
            descriptionIcon.setImageResource(pedometerPopHeaderConfig.descriptionIconResId)
            inProgressDescription.text = pedometerPopHeaderConfig.inProgressDescription
            rewardableDescription.text = pedometerPopHeaderConfig.rewardableDescription
            dashboardBoundary.setImageResource(pedometerPopHeaderConfig.dashboardBoundaryImageResId)
        }
    }

}
