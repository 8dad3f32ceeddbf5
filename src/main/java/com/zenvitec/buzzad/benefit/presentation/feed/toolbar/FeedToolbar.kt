package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.FrameLayout
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout

/** The feed's toolbar: an icon, a title and menu buttons on the right. */
class FeedToolbar(context: Context) : FrameLayout(context) {
    private val icon: ImageView
    private val title: TextView
    private val rightMenu: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.bz_view_feed_activity_toolbar, this, true)
        icon = findViewById(R.id.imageMenu)
        title = findViewById(R.id.textTitle)
        rightMenu = findViewById(R.id.toolbarRightMenu)
    }

    fun setIconResource(resId: Int) = icon.setImageResource(resId)

    fun setIconTint(color: Int) {
        icon.imageTintList = ColorStateList.valueOf(color)
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun addRightMenuButton(layout: MenuLayout) = rightMenu.addView(layout)
}
