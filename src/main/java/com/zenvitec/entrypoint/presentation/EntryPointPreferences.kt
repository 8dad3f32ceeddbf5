package com.zenvitec.entrypoint.presentation

import android.content.Context

/** Keeps, per group, the index of the item the bottom sheet shows next, across app starts. */
class EntryPointPreferences(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getTargetIndex(groupId: String): Int = prefs.getInt(groupId, 0)

    fun setTargetIndex(groupId: String, index: Int) {
        prefs.edit().putInt(groupId, index).apply()
    }

    companion object {
        private const val PREFS_NAME = "zenvitec_entry_point"
    }
}
