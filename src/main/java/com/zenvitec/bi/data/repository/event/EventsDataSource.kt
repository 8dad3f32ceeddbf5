package com.zenvitec.bi.data.repository.event

import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity
import io.reactivex.Completable
import io.reactivex.Single

/** Where BI events are kept: on the device, or on the BI server. */
interface EventsDataSource {
    val staleEventsCount: Single<Int>
    val eventsCount: Single<Int>
    val events: Single<List<EventEntity>>
    val eventQueryLimit: Int

    /** Emits the events that are now kept. */
    fun saveEvents(events: Collection<EventEntity>): Single<Collection<EventEntity>>

    fun deleteEvents(events: Collection<EventEntity>): Completable

    fun deleteStaleEvents(): Completable
}
