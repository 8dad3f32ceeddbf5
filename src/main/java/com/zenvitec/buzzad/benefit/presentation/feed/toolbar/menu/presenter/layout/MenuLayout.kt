package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.View
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The view of a toolbar menu button: an icon, named for accessibility, and a badge. */
class MenuLayout(context: Context, iconRes: Int, label: String) : FrameLayout(context) {
    private val icon: ImageView
    private val badge: View

    init {
        LayoutInflater.from(context).inflate(R.layout.bz_view_feed_toolbar_menu, this, true)
        icon = findViewById(R.id.menuIcon)
        badge = findViewById(R.id.menuBadge)
        icon.setImageResource(iconRes)
        contentDescription = label
    }

    fun setIconTint(color: Int) {
        icon.imageTintList = ColorStateList.valueOf(color)
    }

    fun setBadgeVisible(visible: Boolean) {
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
