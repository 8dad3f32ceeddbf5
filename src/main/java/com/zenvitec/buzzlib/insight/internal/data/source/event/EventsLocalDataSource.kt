package com.zenvitec.buzzlib.insight.internal.data.source.event

import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity

/** The BI events kept on the device until they are sent. */
interface EventsLocalDataSource {
    suspend fun deleteEvents(events: Collection<EventEntity>): Unit?

    suspend fun deleteStaleEvents(): Unit?

    suspend fun getEvents(): List<EventEntity>

    suspend fun getEventsCount(): Int

    suspend fun getStaleEventsCount(): Int

    suspend fun saveEvents(events: Collection<EventEntity>): Collection<EventEntity>

    fun getEventQueryLimit(): Int
}
