/*
 * Gathers the colors, drawables and texts for a pedometer header into an immutable object that can
 * only be made through its Builder. The Builder reads its defaults from the given Context when it
 * is created, each setter replaces one value and returns the same Builder so calls chain, and
 * build() copies the current values into a new PedometerPopHeaderConfig.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class PedometerPopHeaderConfig private constructor(
    @param:ColorInt @get:ColorInt val progressChartColor: Int,
    @param:ColorInt @get:ColorInt val progressChartGuideColor: Int,
    @param:DrawableRes @field:DrawableRes @get:DrawableRes val progressIconResId: Int,
    @param:DrawableRes @field:DrawableRes @get:DrawableRes val descriptionIconResId: Int,
    @get:DrawableRes @param:DrawableRes val dashboardBoundaryImageResId: Int,
    val stepCountDescription: String,
    val inProgressDescription: String,
    val rewardableDescription: String,
) {
    /**
     * Being a data class with only context in its constructor, equals, hashCode and copy() look at
     * context alone, so copy() gives a Builder back at its resource defaults, not at the values
     * set so far.
     */
    data class Builder(
        val context: Context,
    ) {
        /**
         * Resolved once when the Builder is created, using that Context's resources and theme;
         * later changes to the context do not update it.
         */
        @ColorInt
        var progressChartColor: Int = ContextCompat.getColor(
            context,
            R.color.bz_circle_progress_view_progress,
        )
            /**
             * Private setters keep the chained methods below as the only way to change a value
             * from outside.
             */
            private set

        @ColorInt
        var progressChartGuideColor: Int = ContextCompat.getColor(
            context,
            R.color.bz_circle_progress_view_guide,
        )
            private set

        @DrawableRes
        var progressIconResId: Int = R.drawable.bz_pop_ic_pedometer_stat
            private set

        @DrawableRes
        var descriptionIconResId: Int = R.drawable.bz_pop_ic_pedometer_run
            private set

        /**
         * Unlike the other values this default comes from no resource; it stays 0 unless
         * boundaryImageResId() is called.
         */
        @DrawableRes
        var boundaryImageResId: Int = 0
            private set

        /**
         * The default text is looked up in the Context's current locale when the Builder is
         * created.
         */
        var stepCountDescription: String = context.getString(R.string.pop_pedometer_dashboard_today_steps)
            private set

        var inProgressDescription: String =
            context.getString(R.string.pop_pedometer_dashboard_inprogress_description)
            private set

        var rewardableDescription: String =
            context.getString(R.string.pop_pedometer_dashboard_rewardable_description)
            private set

        /**
         * apply returns this Builder, so for example
         * Builder(ctx).progressChartColor(c).stepCountDescription(s).build() sets two values and
         * keeps the rest at their defaults.
         */
        fun progressChartColor(@ColorInt pedometerDashboardProgressChartColor: Int) = apply {
            this.progressChartColor = pedometerDashboardProgressChartColor
        }

        fun progressChartGuideColor(@ColorInt pedometerDashboardProgressChartGuideColor: Int) =
            apply {
                this.progressChartGuideColor = pedometerDashboardProgressChartGuideColor
            }

        fun progressIconResId(@DrawableRes progressIconResId: Int) = apply {
            this.progressIconResId = progressIconResId
        }

        fun descriptionIconResId(@DrawableRes descriptionIconResId: Int) = apply {
            this.descriptionIconResId = descriptionIconResId
        }

        fun boundaryImageResId(@DrawableRes boundaryImageResId: Int) = apply {
            this.boundaryImageResId = boundaryImageResId
        }

        fun stepCountDescription(stepCountDescription: String) = apply {
            this.stepCountDescription = stepCountDescription
        }

        fun inProgressDescription(inProgressDescription: String) = apply {
            this.inProgressDescription = inProgressDescription
        }

        fun rewardableDescription(rewardableDescription: String) = apply {
            this.rewardableDescription = rewardableDescription
        }

        /**
         * Can be called more than once; each call makes a new config from the values at that
         * moment, so setters called afterwards do not change configs already built. The Builder's
         * boundaryImageResId becomes the config's dashboardBoundaryImageResId.
         */
        fun build(): PedometerPopHeaderConfig {
            return PedometerPopHeaderConfig(
                progressChartColor = progressChartColor,
                progressChartGuideColor = progressChartGuideColor,
                progressIconResId = progressIconResId,
                descriptionIconResId = descriptionIconResId,
                dashboardBoundaryImageResId = boundaryImageResId,
                stepCountDescription = stepCountDescription,
                inProgressDescription = inProgressDescription,
                rewardableDescription = rewardableDescription,
            )
        }
    }
}
