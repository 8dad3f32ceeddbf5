/*
 * Shows one pedometer milestone as an inflated layout containing a circular progress ring, a
 * max-step label, a reward icon and status texts. Setting milestone updates maxCount, which
 * rewrites the max label and ring range, and then recomputes the display. Setting count only
 * recomputes it. refreshProgress picks one of three states from the milestone's reached and
 * rewarded flags. applyState then rewrites the point texts, toggles the sections and records the
 * result in state.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.theme.RewardIconView
import com.zenvitec.buzzresource.BuzzCircleProgressView
import com.zenvitec.pedometer.model.Milestone

internal class PedometerProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    enum class ProgressState {
        IN_PROGRESS,
        REWARD_AVAILABLE,
        COMPLETED
    }

    /**
     * The setter keeps the max label and the ring's 0..max range in step with this value.
     */
    private var maxCount = 0
        set(value) {
            field = value
            updateMaxText()
        }

    var count = 0
        set(value) {
            field = value
            refreshProgress()
        }

    /**
     * Written by applyState at the end of each refresh; assigning it directly changes no
     * visibility.
     */
    var state: ProgressState = ProgressState.IN_PROGRESS

    var milestone: Milestone? = null
        set(value) {
            field = value
            // A null milestone or step gives 0, so the ring range becomes 0..0.
            maxCount = value?.step?.toInt() ?: 0
            refreshProgress()
        }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)?.inflate(
            R.layout.benefit_pop_pedometer_progress_view,
            this
        )
        // Runs after inflation because every findViewById here needs the inflated children.
        refreshProgress()
    }

    private fun updateMaxText() {
        findViewById<TextView>(R.id.textMaxProgress).text = maxCount.toString()
        findViewById<BuzzCircleProgressView>(R.id.circleProgressView).setProgressSettings(0, maxCount)
    }

    /**
     * reached and rewarded gives COMPLETED, reached only gives REWARD_AVAILABLE, anything else
     * (including a null milestone) gives IN_PROGRESS.
     */
    private fun refreshProgress() {
        if (milestone?.reached == true) {
            if (milestone?.rewarded == true) {
                applyState(ProgressState.COMPLETED)
            } else {
                // Once a reward can be claimed, the reward icon takes the max label's place.
                findViewById<TextView>(R.id.textMaxProgress).visibility = GONE
                findViewById<RewardIconView>(R.id.imageViewPointAvailable).visibility = VISIBLE
                applyState(ProgressState.REWARD_AVAILABLE)
            }
        } else {
            findViewById<TextView>(R.id.textMaxProgress).visibility = VISIBLE
            findViewById<RewardIconView>(R.id.imageViewPointAvailable).visibility = GONE
            applyState(ProgressState.IN_PROGRESS)
        }
        // Count is pushed to the ring in every state, after the range has been set by maxCount.
        findViewById<BuzzCircleProgressView>(R.id.circleProgressView).setProgress(count)
    }

    fun setMilestoneRewardIcon(@DrawableRes milestoneRewardIcon: Int) {
        findViewById<RewardIconView>(R.id.imageViewPointAvailable).setImageResource(milestoneRewardIcon)
    }

    fun setProgressColor(@ColorInt colorProgress: Int, @ColorInt colorProgressGuide: Int) {
        findViewById<BuzzCircleProgressView>(R.id.circleProgressView).setProgressColor(colorProgress, colorProgressGuide)
    }

    fun setRewardAvailableBackground(@DrawableRes rewardAvailableBackground: Int) {
        findViewById<TextView>(R.id.textRewardAvailable).setBackgroundResource(rewardAvailableBackground)
    }

    fun setRewardAvailableTextColor(@ColorInt colorRewardAvailableText: Int) {
        findViewById<TextView>(R.id.textRewardAvailable).setTextColor(colorRewardAvailableText)
    }

    private fun applyState(progressState: ProgressState) {
        // With a point of 100 the text becomes "+100 " followed by the string resource; a null
        // milestone shows "+0".
        val progressText = "+${milestone?.point ?: 0} ${context.getString(R.string.pop_pedometer_milestone_todo)}"
        val availableText = "+${milestone?.point ?: 0} ${context.getString(R.string.pop_pedometer_milestone_success)}"
        findViewById<TextView>(R.id.textInProgress).text = progressText
        findViewById<TextView>(R.id.textRewardAvailable).text = availableText
        when (progressState) {
            // Completed hides the ring section and shows only the completed layout and text.
            ProgressState.COMPLETED -> {
                findViewById<RelativeLayout>(R.id.layoutCompleted).visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.layoutCircleProgressView).visibility = GONE
                findViewById<TextView>(R.id.textCompleted).visibility = VISIBLE
                findViewById<TextView>(R.id.textInProgress).visibility = GONE
                findViewById<TextView>(R.id.textRewardAvailable).visibility = GONE
            }
            ProgressState.REWARD_AVAILABLE -> {
                findViewById<RelativeLayout>(R.id.layoutCompleted).visibility = GONE
                findViewById<RelativeLayout>(R.id.layoutCircleProgressView).visibility = VISIBLE
                findViewById<TextView>(R.id.textCompleted).visibility = GONE
                findViewById<TextView>(R.id.textInProgress).visibility = GONE
                findViewById<TextView>(R.id.textRewardAvailable).visibility = VISIBLE
            }
            ProgressState.IN_PROGRESS -> {
                findViewById<RelativeLayout>(R.id.layoutCompleted).visibility = GONE
                findViewById<RelativeLayout>(R.id.layoutCircleProgressView).visibility = VISIBLE
                findViewById<TextView>(R.id.textCompleted).visibility = GONE
                findViewById<TextView>(R.id.textInProgress).visibility = VISIBLE
                findViewById<TextView>(R.id.textRewardAvailable).visibility = GONE
            }
        }
        // Recorded last, after all views match the new state.
        state = progressState
    }
}
