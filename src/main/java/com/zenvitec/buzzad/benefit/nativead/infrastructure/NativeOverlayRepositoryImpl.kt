package com.zenvitec.buzzad.benefit.nativead.infrastructure

import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentClickEvent
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.nativead.domain.NativeOverlayRepository

internal class NativeOverlayRepositoryImpl(private val dataStore: DataStore) : NativeOverlayRepository {
    override fun loadLastPriorityContentCursor(): String? = dataStore.get(KEY_CURSOR, String::class.java)

    override fun saveLastPriorityContentCursor(cursor: String?) {
        dataStore.set(KEY_CURSOR, cursor)
    }

    override fun loadLastClickEvent(): PriorityContentClickEvent? = dataStore.get(KEY_CLICK_EVENT, PriorityContentClickEvent::class.java)

    override fun saveLastClickEvent(event: PriorityContentClickEvent) {
        dataStore.set(KEY_CLICK_EVENT, event)
    }

    override fun loadLastClosedTimestamp(): Long = dataStore.get(KEY_CLOSED_AT, Long::class.javaObjectType) ?: 0L

    override fun saveLastClosedTimestamp(timestamp: Long) {
        dataStore.set(KEY_CLOSED_AT, timestamp)
    }

    private companion object {
        const val KEY_CURSOR = "com.zenvitec.buzzad.benefit.nativead.OVERLAY_CURSOR"
        const val KEY_CLICK_EVENT = "com.zenvitec.buzzad.benefit.nativead.OVERLAY_LAST_CLICK_EVENT"
        const val KEY_CLOSED_AT = "com.zenvitec.buzzad.benefit.nativead.OVERLAY_LAST_CLOSED_AT"
    }
}
