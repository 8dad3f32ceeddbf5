package com.zenvitec.buzzad.benefit.core.io

import android.content.SharedPreferences
import com.google.gson.Gson

/** Values of any type kept as JSON in the SDK's SharedPreferences. */
open class DataStore(private val prefs: SharedPreferences) {
    private val gson = Gson()

    fun <T> get(key: String, type: Class<T>): T? =
        prefs.getString(key, null)?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }

    fun set(key: String, value: Any?): Boolean =
        prefs.edit().apply { if (value == null) remove(key) else putString(key, gson.toJson(value)) }.commit()

    fun delete(key: String): Boolean = prefs.edit().remove(key).commit()
}
