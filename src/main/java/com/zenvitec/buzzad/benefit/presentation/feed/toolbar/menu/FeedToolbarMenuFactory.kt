package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.ToolbarMenu
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout
import javax.inject.Inject

interface ToolbarMenuFactory {
    fun create(context: Context, menuType: MenuType): ToolbarMenu?
}

/** Makes the feed toolbar's menu buttons in the unit's colours. */
class FeedToolbarMenuFactory @Inject constructor() : ToolbarMenuFactory {
    private var theme: BuzzAdFeedTheme? = null

    fun setBuzzAdFeedTheme(theme: BuzzAdFeedTheme) {
        this.theme = theme
    }

    override fun create(context: Context, menuType: MenuType): ToolbarMenu {
        val (icon, label) = when (menuType) {
            MenuType.SETTINGS -> R.drawable.bz_ic_settings to R.string.bz_feed_menu_settings
            MenuType.ROULETTE -> R.drawable.bz_ic_roulette to R.string.bz_feed_menu_roulette
            MenuType.INQUIRY -> R.drawable.bz_ic_inquiry to R.string.bz_feed_menu_inquiry
        }
        val layout = MenuLayout(context, icon, context.getString(label))
        theme?.let { layout.setIconTint(it.colorPrimary(context)) }
        return ToolbarMenu(layout)
    }
}
