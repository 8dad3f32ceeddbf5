package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.util.TypedValue
import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.pop.R

/** The SDK's theme as its native views use it: the primary colour and the reward icon. */
class ZenvitecTheme {
    /** The remote web theme's primary colour, else the context theme's colorPrimary. */
    fun getZenvitecColorPrimary(context: Context): Int {
        BuzzThemeInternal.primaryColor?.let { return it }
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorPrimary, value, true)) value.data else 0xFF3F51B5.toInt()
    }

    @DrawableRes
    fun getZenvitecRewardIcon(context: Context): Int = R.drawable.bz_ic_reward
}
