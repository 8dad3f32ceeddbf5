package com.zenvitec.buzzad.benefit.core

import com.zenvitec.buzzad.benefit.core.io.DataStore

/** Remembers the SDK version that last ran, so an update can be told apart from a first run. */
class VersionContext(private val dataStore: DataStore) {
    /** Returns the version stored before and stores [current]. */
    fun swap(current: String): String? {
        val previous = dataStore.get(KEY, String::class.java)
        dataStore.set(KEY, current)
        return previous
    }

    companion object {
        private const val KEY = "sdk_version"
    }
}
