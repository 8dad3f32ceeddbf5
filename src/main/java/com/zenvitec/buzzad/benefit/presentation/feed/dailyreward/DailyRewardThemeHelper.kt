package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object DailyRewardThemeHelper {
    /** colorRes is a colour resource. */
    fun setTint(context: Context, drawable: Drawable?, colorRes: Int) {
        drawable?.mutate()?.setTint(ContextCompat.getColor(context, colorRes))
    }
}
