package com.zenvitec.buzzad.benefit.presentation

import android.os.SystemClock

/** Lets one tap through and drops those that follow it within the guard's interval. */
class MultipleClickGuard(private val intervalMillis: Long = 500L) {
    private var lastClickAt = 0L

    fun tryClick(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMillis) return
        lastClickAt = now
        action()
    }
}
