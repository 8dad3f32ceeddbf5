/*
 * Shows a pedometer pop message: a title chosen from the milestone state, and a description with
 * the seconds left, both inflated from a layout. getMessage returns the title text, so it reflects
 * whatever updateView last drew.
 */
package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.pedometer.model.Milestone

class DefaultPopPedometerMessageView(context: Context): PopPedometerMessageView(context) {
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.bz_view_custom_pedometer_preview_message, this)
        titleView = findViewById(R.id.textTitle)
        descriptionView = findViewById(R.id.textDescription)
    }

    override fun getMessage() = titleView.text.toString()

    override fun getDurationInSeconds(): Int {
        // Fixed duration; the base class passes it as remainSeconds on the first render.
        return 5
    }

    override fun updateView(
        currentStep: Long,
        targetMilestone: Milestone?,
        rewardableMilestone: Milestone?,
        remainSeconds: Int
    ) {
        if (rewardableMilestone != null) {
            titleView.text = context.getString(R.string.pop_pedometer_preview_done, rewardableMilestone.point.toString())
        } else if (targetMilestone != null && currentStep < targetMilestone.step) {
            // Example: a target of 5000 steps at 3200 steps shows 1800. With nothing rewardable
            // and the target already reached, the title keeps its previous text.
            titleView.text = context.getString(R.string.pop_pedometer_preview_todo, (targetMilestone.step - currentStep).toString())
        }

        descriptionView.text = context.getString(R.string.bz_pop_message_view_description, remainSeconds)
    }
}
