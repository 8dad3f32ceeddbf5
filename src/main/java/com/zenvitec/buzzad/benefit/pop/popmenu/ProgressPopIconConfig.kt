/*
 * Holds the immutable colors, icon resources and default text that style a progress pop icon,
 * gathered through a fluent Builder. The Builder starts from defaults resolved through the
 * Context. Each setter overwrites one value and returns the same Builder for chaining. build()
 * copies the current values into a new config through the private secondary constructor. Because
 * the primary constructor is also private, the Builder is the only way to get an instance, and
 * changes made to a Builder after build() leave earlier configs unchanged.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R

/**
 * Color fields hold resolved ARGB ints, while icon fields hold drawable resource ids. A null
 * rewardIconResId makes ProgressPopIconView.init leave the reward icon view's image as it is.
 */
class ProgressPopIconConfig private constructor(
        val defaultText: String,
        @param:ColorInt @field:ColorInt val progressColor: Int,
        @param:ColorInt @field:ColorInt val progressGuideColor: Int,
        @param:DrawableRes @field:DrawableRes val rewardIconResId: Int?,
        @param:DrawableRes @field:DrawableRes val defaultIconResId: Int,
        @param:ColorInt @field:ColorInt val defaultIconTintColor: Int,
        @param:ColorInt @field:ColorInt val backgroundColor: Int,
        @param:ColorInt @field:ColorInt val textColor: Int) {

    /**
     * The Context is used only while the defaults are initialized and is not stored.
     */
    class Builder(context: Context) {
        /**
         * Every property has a private setter, so outside code can read current values but can
         * change them only through the chaining methods below.
         */
        @get:ColorInt
        @ColorInt
        var progressColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set

        @get:ColorInt
        @ColorInt
        var progressGuideColor: Int = ContextCompat.getColor(context, android.R.color.transparent)
            private set

        @get:DrawableRes
        @DrawableRes
        var rewardIconResId: Int? = null
            private set

        @get:DrawableRes
        @DrawableRes
        var defaultIconResId: Int = R.drawable.benefit_pop_ic_default_pedometer_step
            private set

        @get:ColorInt
        @ColorInt
        var defaultIconTintColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set

        @get:ColorInt
        @ColorInt
        var backgroundColor: Int = ContextCompat.getColor(context, R.color.bz_pop_icon_pedometer_bg_color)
            private set

        @get:ColorInt
        @ColorInt
        var textColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set

        var defaultText: String = ""
            private set

        fun defaultText(defaultText: String): Builder {
            this.defaultText = defaultText
            return this
        }

        /**
         * Expects a color int that is already resolved, as the other color setters do, not a
         * resource id to be looked up.
         */
        fun progressColor(@ColorInt progressColorResId: Int): Builder {
            progressColor = progressColorResId
            return this
        }

        fun progressGuideColor(@ColorInt progressGuideColor: Int): Builder {
            this.progressGuideColor = progressGuideColor
            return this
        }

        @Deprecated("Please use zenvitecRewardIcon attribute in AppTheme to set reward icon")
        fun rewardIconResId(@DrawableRes rewardIconResId: Int): Builder {
            this.rewardIconResId = rewardIconResId
            return this
        }

        fun defaultIconResId(@DrawableRes defaultIconResId: Int): Builder {
            this.defaultIconResId = defaultIconResId
            return this
        }

        fun defaultIconTintColor(@ColorInt defaultIconTintColor: Int): Builder {
            this.defaultIconTintColor = defaultIconTintColor
            return this
        }

        fun backgroundColor(@ColorInt backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun textColor(@ColorInt textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        /**
         * May be called more than once; each call captures the Builder's current values in a
         * separate config.
         */
        fun build(): ProgressPopIconConfig {
            return ProgressPopIconConfig(this)
        }
    }

    /**
     * Passes the values in the primary constructor's order, so any new field must be added both
     * here and to the primary constructor.
     */
    private constructor(builder: Builder) : this(builder.defaultText,
            builder.progressColor,
            builder.progressGuideColor,
            builder.rewardIconResId,
            builder.defaultIconResId,
            builder.defaultIconTintColor,
            builder.backgroundColor,
            builder.textColor)

}
