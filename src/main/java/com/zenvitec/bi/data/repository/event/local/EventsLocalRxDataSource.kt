package com.zenvitec.bi.data.repository.event.local

import com.zenvitec.bi.data.repository.event.EventsDataSource
import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity
import com.zenvitec.buzzlib.insight.internal.data.source.event.EventsLocalDataSource
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.runBlocking

/** The device's event store (suspend API) as the local source of EventsDataRepository (Rx API). Each call runs when subscribed. */
class EventsLocalRxDataSource(private val source: EventsLocalDataSource) : EventsDataSource {
    override val staleEventsCount: Single<Int> = single { source.getStaleEventsCount() }
    override val eventsCount: Single<Int> = single { source.getEventsCount() }
    override val events: Single<List<EventEntity>> = single { source.getEvents() }
    override val eventQueryLimit: Int get() = source.getEventQueryLimit()

    override fun saveEvents(events: Collection<EventEntity>): Single<Collection<EventEntity>> = single { source.saveEvents(events) }

    override fun deleteEvents(events: Collection<EventEntity>): Completable = Completable.fromAction { runBlocking { source.deleteEvents(events) } }

    override fun deleteStaleEvents(): Completable = Completable.fromAction { runBlocking { source.deleteStaleEvents() } }

    private fun <T : Any> single(block: suspend () -> T): Single<T> = Single.fromCallable { runBlocking { block() } }
}
