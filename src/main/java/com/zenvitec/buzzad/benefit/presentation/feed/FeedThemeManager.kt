package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

/** The colours of a unit's feed; colorPrimary, colorPrimaryLighter and backgroundColor are colour resources. */
class BuzzAdFeedTheme : ZenvitecTheme<BuzzAdFeedTheme> {
    val colorPrimary: Int = R.color.ba_base_color_primary
    val colorPrimaryLighter: Int = R.color.bzv_white_100
    val backgroundColor: Int = R.color.bzv_white_100

    override fun colorPrimary(context: Context): Int = ContextCompat.getColor(context, colorPrimary)

    fun getToolbarHeight(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.bz_feed_toolbar_height)
}

/** Keeps one theme per feed unit. */
object FeedThemeManager {
    private val themes = HashMap<String, BuzzAdFeedTheme>()

    @JvmStatic
    @Synchronized
    fun get(unitId: String): BuzzAdFeedTheme = themes.getOrPut(unitId) { BuzzAdFeedTheme() }
}
