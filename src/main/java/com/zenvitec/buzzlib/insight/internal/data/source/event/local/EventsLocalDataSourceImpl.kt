/*
 * Reads, saves and deletes event records through EventsDao, turning a locked-database exception
 * into null instead of an error. Reads compute an expiry cutoff from the current time, and fall
 * back to an empty list or zero when locked. Reads and stale deletion are capped at
 * MAX_EVENTS_COUNT, and saves pass through EventFilter first.
 */
package com.zenvitec.buzzlib.insight.internal.data.source.event.local

import android.database.sqlite.SQLiteDatabaseLockedException
import com.zenvitec.buzzlib.insight.internal.data.filter.EventFilter
import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity
import com.zenvitec.buzzlib.insight.internal.data.source.event.EventsLocalDataSource

class EventsLocalDataSourceImpl(
    private val dao: EventsDao,
    private val eventFilter: EventFilter,
) : EventsLocalDataSource {
    companion object {
        const val TAG = "EventsLocalDataSource"

        /**
         * Row cap: getEvents fetches at most 300 rows, and deleteStaleEvents removes at most
         * getEventQueryLimit rows, which returns this value.
         */
        const val MAX_EVENTS_COUNT: Int = 300
    }

    // Runs a database call and yields null when the database is locked.
    private suspend fun <T> runCatchingDbLock(block: suspend () -> T?): T? {
        return try {
            block.invoke()
        } catch (e: SQLiteDatabaseLockedException) {
            null
        }
    }

    override suspend fun deleteEvents(events: Collection<EventEntity>): Unit? {
        // Only ids reach the DAO; a Unit result means the delete ran, while null means the
        // database was locked.
        val ids = events.map { it.id }
        return runCatchingDbLock {
            dao.deleteEvents(ids)
        }
    }

    override suspend fun deleteStaleEvents(): Unit? {
        // Events older than three days are stale.
        val expire = System.currentTimeMillis() - 259200000L
        return runCatchingDbLock {
            dao.deleteStaleEvents(expire, getEventQueryLimit())
        }
    }

    override suspend fun getEvents(): List<EventEntity> {
        val expire = System.currentTimeMillis() - 259200000L
        // A locked database yields an empty list here, and 0 in the two count methods below.
        return runCatchingDbLock {
            dao.getEvents(expire, MAX_EVENTS_COUNT)
        } ?: emptyList()
    }

    override suspend fun getEventsCount(): Int {
        val expire = System.currentTimeMillis() - 259200000L
        return runCatchingDbLock {
            dao.getEventsCount(expire)
        } ?: 0
    }

    override suspend fun getStaleEventsCount(): Int {
        val expire = System.currentTimeMillis() - 259200000L
        return runCatchingDbLock {
            dao.getStaleEventsCount(expire)
        } ?: 0
    }

    override suspend fun saveEvents(events: Collection<EventEntity>): Collection<EventEntity> {
        runCatchingDbLock {
            // EventFilter removes entries before the insert; the method returns the caller's
            // collection as given, whether or not the insert ran.
            dao.insertEvent(eventFilter.filterOut(events))
        }
        return events
    }

    override fun getEventQueryLimit(): Int {
        return MAX_EVENTS_COUNT
    }
}
