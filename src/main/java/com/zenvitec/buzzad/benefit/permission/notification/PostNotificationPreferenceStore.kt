package com.zenvitec.buzzad.benefit.permission.notification

import android.content.SharedPreferences

class PostNotificationPreferenceStore(private val prefs: SharedPreferences) {
    fun getIsRequested(): Boolean = prefs.getBoolean(KEY, false)

    fun setIsRequested() {
        prefs.edit().putBoolean(KEY, true).apply()
    }

    companion object {
        private const val KEY = "post_notification_requested"
    }
}
