package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout

/** A toolbar menu button; its badge has nothing to count in this build. */
class ToolbarMenu(val layout: MenuLayout) {
    fun updateNotificationBadge() {
        layout.setBadgeVisible(false)
    }
}
