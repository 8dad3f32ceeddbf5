package com.zenvitec.lib.session.data.cache

import android.content.SharedPreferences
import com.zenvitec.lib.session.domain.model.Session

class SessionSharedPreferenceCache(private val prefs: SharedPreferences) {
    fun get(userId: String): Session? =
        prefs.getString(KEY_PREFIX + userId, null)?.let { Session(userId, it) }

    fun put(session: Session) {
        prefs.edit().putString(KEY_PREFIX + session.userId, session.sessionKey).apply()
    }

    fun clear() {
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith(KEY_PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        private const val KEY_PREFIX = "session_key_"
    }
}
