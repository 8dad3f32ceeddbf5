/*
 * Holds the text, image, color and threshold settings for a pedometer screen as one immutable
 * object, assembled by a nested builder. The builder is created with a Context and two required
 * unit IDs. It resolves every default string and color from resources as soon as it is
 * constructed, and callers then override values through chained setters that each return the same
 * builder. build() hands the builder to a private constructor that copies each current value into
 * the primary constructor, so changing the builder afterwards does not alter a config that was
 * already built. The class implements UnitConfig but supplies no launcher and does nothing when
 * initialized.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopPedometerMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView
import com.zenvitec.buzzad.benefit.presentation.Launcher

/**
 * Both constructors are private, so Builder.build() is the only way outside code can obtain an
 * instance. Every property is a read-only val that is fixed at construction. Nullable icon IDs
 * stay null unless the matching deprecated builder setter was called.
 */
class PedometerConfig private constructor(
    override val unitId: String,
    val rewardUnitId: String,
    val pedometerMessageViewClass: Class<out PopPedometerMessageView>,
    val pedometerHistoryUnitId: String?,
    val pedometerIntroUnitId: String?,
    val tutorialUrl: String,
    val toolbarTitle: String,
    @DrawableRes val introImageResId: Int,
    val introTitle: String,
    val introDescription: String,
    @ColorInt val switchThumbActiveColor: Int,
    @ColorInt val switchThumbInactiveColor: Int,
    @ColorInt val switchTrackInactiveColor: Int,
    @ColorInt val milestoneProgressColor: Int,
    @ColorInt val milestoneProgressGuideColor: Int,
    @DrawableRes val milestoneRewardIconResId: Int?,
    @DrawableRes val bottomSheetImageResId: Int,
    val bottomSheetSuccessString: String,
    val bottomSheetInProgressString: String,
    @ColorInt val popIconProgressColor: Int,
    @ColorInt val popIconProgressGuideColor: Int,
    @DrawableRes val popIconRewardIconResId: Int?,
    @ColorInt val popIconBackgroundColor: Int,
    @ColorInt val popIconTextColor: Int,
    @ColorInt val rewardAvailableTextColor: Int,
    @DrawableRes val rewardAvailableBackgroundResId: Int,
    @ColorInt val stepHistoryPrimaryColor: Int,
    val pedometerMessageViewVisibleThreshold: Float,
) : UnitConfig {
    /**
     * Arguments are passed by position, so their order must match the primary constructor exactly.
     * Many neighbouring parameters are plain Int colors or drawable IDs, so a swapped pair would
     * still compile but show the wrong colors or images. Note that builder.introImageDrawableResId
     * feeds introImageResId, where the names differ.
     */
    private constructor(builder: Builder) : this(
        builder.unitId,
        builder.rewardUnitId,
        builder.pedometerMessageViewClass,
        builder.pedometerHistoryUnitId,
        builder.pedometerIntroUnitId,
        builder.tutorialUrl,
        builder.toolbarTitle,
        builder.introImageDrawableResId,
        builder.introTitle,
        builder.introDescription,
        builder.switchThumbActiveColor,
        builder.switchThumbInactiveColor,
        builder.switchTrackInactiveColor,
        builder.milestoneProgressColor,
        builder.milestoneProgressGuideColor,
        builder.milestoneRewardIconResId,
        builder.bottomSheetImageResId,
        builder.bottomSheetSuccessString,
        builder.bottomSheetInProgressString,
        builder.popIconProgressColor,
        builder.popIconProgressGuideColor,
        builder.popIconRewardIconResId,
        builder.popIconBackgroundColor,
        builder.popIconTextColor,
        builder.rewardAvailableTextColor,
        builder.rewardAvailableBackgroundResId,
        builder.stepHistoryPrimaryColor,
        builder.pedometerMessageViewVisibleThreshold,
    )

    /**
     * Always returns null, so this config contributes no Launcher of its own.
     */
    override fun getLauncher(): Launcher? {
        return null
    }

    /**
     * Intentionally empty: the context is ignored and may be null without effect.
     */
    override fun onInitialized(context: Context?) {

    }

    /**
     * The context is read only while the property initializers below run, through getString and
     * ContextCompat.getColor. Defaults therefore reflect that context's resources at the moment
     * the builder is created. unitId and rewardUnitId are the only required values; everything
     * else has a default.
     */
    class Builder(val context: Context, val unitId: String, val rewardUnitId: String) {
        /**
         * Stays null unless pedometerHistoryUnitId() is called. Every property here uses a private
         * setter, so values change only through the named setter methods.
         */
        var pedometerHistoryUnitId: String? = null
            private set
        /**
         * Null by default, like the history unit ID. The setter takes a non-null String, so once
         * set it cannot be reset to null on the same builder.
         */
        var pedometerIntroUnitId: String? = null
            private set
        /**
         * Stores a class object rather than a view instance. It defaults to
         * DefaultPopPedometerMessageView, and any replacement must be a PopPedometerMessageView
         * subtype, which the generic bound enforces at compile time.
         */
        var pedometerMessageViewClass: Class<out PopPedometerMessageView> = DefaultPopPedometerMessageView::class.java
            private set
        var tutorialUrl = "https://onboarding.example/pop-pedometer-onboarding/"
            private set
        /**
         * Resolved once when the builder is constructed. If the configuration changes later, this
         * value is not updated unless it is set again.
         */
        var toolbarTitle: String = context.getString(R.string.pop_pedometer_title)
            private set
        @DrawableRes var introImageDrawableResId: Int = R.drawable.bz_bg_pop_pedometer_placeholder
            private set
        var introTitle: String = context.getString(R.string.pop_pedometer_activate)
            private set
        var introDescription: String = context.getString(R.string.pop_pedometer_activate_description)
            private set
        /**
         * Colors are resolved to packed ARGB ints here rather than kept as resource IDs, so
         * setters must likewise receive color values, not R.color IDs.
         */
        @ColorInt var switchThumbActiveColor: Int = ContextCompat.getColor(context, R.color.bz_pop_switch_thumb_active)
            private set
        @ColorInt var switchThumbInactiveColor: Int = ContextCompat.getColor(context, R.color.bz_pop_switch_thumb_inactive)
            private set
        @ColorInt var switchTrackInactiveColor: Int = ContextCompat.getColor(context, R.color.bz_pop_switch_track_inactive)
            private set
        @ColorInt var milestoneProgressColor: Int = ContextCompat.getColor(context, R.color.bz_circle_progress_view_progress)
            private set
        @ColorInt var milestoneProgressGuideColor: Int = ContextCompat.getColor(context, R.color.bz_circle_progress_view_guide)
            private set
        /**
         * Null by default, and its setter is deprecated in favor of a theme attribute. The same
         * applies to popIconRewardIconResId below.
         */
        @DrawableRes var milestoneRewardIconResId: Int? = null
            private set
        @DrawableRes var bottomSheetImageResId: Int = R.drawable.bz_bg_pop_pedometer_reward_placeholder
            private set
        var bottomSheetSuccessString: String = context.getString(R.string.pop_pedometer_dialog_success_description)
            private set
        var bottomSheetInProgressString: String = context.getString(R.string.pop_pedometer_dialog_todo_description)
            private set
        /**
         * Defaults to white progress on a transparent guide color, so by default the guide is not
         * visible unless popIconProgressGuideColor is overridden.
         */
        @ColorInt var popIconProgressColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set
        @ColorInt var popIconProgressGuideColor: Int = ContextCompat.getColor(context, android.R.color.transparent)
            private set
        @DrawableRes var popIconRewardIconResId: Int? = null
            private set
        @ColorInt var popIconBackgroundColor: Int = ContextCompat.getColor(context, R.color.bz_pop_icon_pedometer_bg_color)
            private set
        @ColorInt var popIconTextColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set
        /**
         * Shares the same color resource as stepHistoryPrimaryColor by default. Overriding one
         * setter does not change the other.
         */
        @ColorInt var rewardAvailableTextColor: Int = ContextCompat.getColor(context, R.color.bzv_status_best)
            private set
        @DrawableRes var rewardAvailableBackgroundResId: Int = R.drawable.benefit_pop_bg_reward_available
            private set
        @ColorInt var stepHistoryPrimaryColor: Int = ContextCompat.getColor(context, R.color.bzv_status_best)
            private set
        /**
         * Defaults to 100f. The setter accepts any Float with no range check, so negative or NaN
         * values pass straight through into the built config.
         */
        var pedometerMessageViewVisibleThreshold: Float = 100f
            private set

        /**
         * Like every setter here, it uses apply to return this builder for chaining. Calling it
         * twice keeps only the last value.
         */
        fun pedometerHistoryUnitId(pedometerHistoryUnitId: String) = apply { this.pedometerHistoryUnitId = pedometerHistoryUnitId }

        /**
         * Optional; if it is never called, the built config carries null for pedometerIntroUnitId.
         */
        fun pedometerIntroUnitId(pedometerIntroUnitId: String) = apply { this.pedometerIntroUnitId = pedometerIntroUnitId }

        /**
         * You can set a custom pedometer message view.
         * The custom View must extend PopPedometerMessageView.
         */
        fun pedometerMessageViewClass(pedometerMessageViewClass: Class<out PopPedometerMessageView>) = apply { this.pedometerMessageViewClass = pedometerMessageViewClass }

        /**
         * You can link url to tutorial page.
         */

        fun tutorialUrl(tutorialUrl: String) = apply { this.tutorialUrl = tutorialUrl }

        /**
         * You can set pedometer Toolbar Title.
         */
        fun toolbarTitle(toolbarTitle: String) = apply { this.toolbarTitle = toolbarTitle }

        /**
         * You can set pedometer intro image.
         */
        fun introImageDrawableResId(@DrawableRes introImageDrawableResId: Int) = apply { this.introImageDrawableResId = introImageDrawableResId }

        /**
         * You can set intro Title.
         */
        fun introTitle(introTitle: String) = apply { this.introTitle = introTitle }

        /**
         * You can set intro Description.
         */
        fun introDescription(introDescription: String) = apply { this.introDescription = introDescription }

        /**
         * You can set active color of pedometer switch thumb.
         */
        fun switchThumbActiveColor(@ColorInt switchThumbActiveColor: Int) = apply { this.switchThumbActiveColor = switchThumbActiveColor }

        /**
         * You can set inactive color of pedometer switch thumb.
         */
        fun switchThumbInactiveColor(@ColorInt switchThumbInactiveColor: Int) = apply { this.switchThumbInactiveColor = switchThumbInactiveColor }

        /**
         * You can set inactive color of pedometer switch track.
         */
        fun switchTrackInactiveColor(@ColorInt switchTrackInactiveColor: Int) = apply { this.switchTrackInactiveColor = switchTrackInactiveColor }

        /**
         * You can set progress color of milestone item.
         */
        fun milestoneProgressColor(@ColorInt milestoneProgressColor: Int) = apply { this.milestoneProgressColor = milestoneProgressColor }

        /**
         * You can set progress guide color of milestone item.
         */
        fun milestoneProgressGuideColor(@ColorInt milestoneProgressGuideColor: Int) = apply { this.milestoneProgressGuideColor = milestoneProgressGuideColor }

        /**
         * You can set reward drawable of milestone item.
         * Default value is null.
         */
        @Deprecated(message = "Please use zenvitecRewardIcon attribute in AppTheme to set reward icon")
        fun milestoneRewardIconResId(@DrawableRes milestoneRewardIconResId: Int) = apply { this.milestoneRewardIconResId = milestoneRewardIconResId }

        /**
         * You can set bottom sheet image.
         */
        fun bottomSheetImageResId(@DrawableRes bottomSheetImageResId: Int) = apply { this.bottomSheetImageResId = bottomSheetImageResId }

        /**
         * You can set bottom sheet success string.
         */
        fun bottomSheetSuccessString(bottomSheetSuccessString: String) = apply { this.bottomSheetSuccessString = bottomSheetSuccessString }

        /**
         * You can set bottom sheet in-progress string.
         */
        fun bottomSheetInProgressString(bottomSheetInProgressString: String) = apply { this.bottomSheetInProgressString = bottomSheetInProgressString }

        /**
         * You can set progress color of pop icon.
         */
        fun popIconProgressColor(@ColorInt popIconProgressColor: Int) = apply { this.popIconProgressColor = popIconProgressColor }

        /**
         * You can set progress guide color of pop icon.
         */
        fun popIconProgressGuideColor(@ColorInt popIconProgressGuideColor: Int) = apply { this.popIconProgressGuideColor = popIconProgressGuideColor }

        /**
         * You can set reward drawable of pop icon.
         * Default value is null.
         */
        @Deprecated(message = "Please use zenvitecRewardIcon attribute in AppTheme to set reward icon")
        fun popIconRewardIconResId(@DrawableRes popIconRewardIconResId: Int) = apply { this.popIconRewardIconResId = popIconRewardIconResId }

        /**
         * You can set background color of pop icon.
         */
        fun popIconBackgroundColor(@ColorInt popIconBackgroundColor: Int) = apply { this.popIconBackgroundColor = popIconBackgroundColor }

        /**
         * You can set text color of pop icon.
         */
        fun popIconTextColor(@ColorInt popIconTextColor: Int) = apply { this.popIconTextColor = popIconTextColor }

        /**
         * You can set text color shown when a reward is available.
         */
        fun rewardAvailableTextColor(@ColorInt rewardAvailableTextColor: Int) = apply { this.rewardAvailableTextColor = rewardAvailableTextColor }

        /**
         * You can set background drawable shown when a reward is available.
         */
        fun rewardAvailableBackgroundResId(@DrawableRes rewardAvailableBackgroundResId: Int) = apply { this.rewardAvailableBackgroundResId = rewardAvailableBackgroundResId }

        /**
         * You can set primary color of step history.
         */
        fun stepHistoryPrimaryColor(@ColorInt stepHistoryPrimaryColor: Int) = apply { this.stepHistoryPrimaryColor = stepHistoryPrimaryColor }

        /**
         * Threshold above which the pedometer message view is shown.
         * Default value is 100.
         */
        fun pedometerMessageViewVisibleThreshold(pedometerMessageViewVisibleThreshold: Float) = apply { this.pedometerMessageViewVisibleThreshold = pedometerMessageViewVisibleThreshold }

        /**
         * Each call creates a new PedometerConfig from the builder's current values. The builder
         * can keep being modified and built again, and earlier results are unaffected.
         */
        fun build() = PedometerConfig(this)
    }
}
