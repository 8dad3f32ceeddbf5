package com.zenvitec.buzzlib.insight.internal.data.source.event.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity
import com.zenvitec.storage.BuzzDao
import com.zenvitec.storage.BuzzDatabase

/** The BI events table. An event whose timestamp is before `expire` is stale. */
class EventsDao(database: BuzzDatabase) : BuzzDao(database) {

    suspend fun insertEvent(events: Collection<EventEntity>) {
        insertAll(TABLE, events.map {
            ContentValues().apply { put(ID, it.id); put(TIMESTAMP, it.timestamp); put(PAYLOAD, it.payload) }
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    suspend fun getEvents(expire: Long, limit: Int): List<EventEntity> =
        query(TABLE, arrayOf(ID, TIMESTAMP, PAYLOAD), "$TIMESTAMP >= ?", arrayOf(expire.toString()), orderBy = TIMESTAMP, limit = limit.toString()) { c ->
            val list = ArrayList<EventEntity>()
            while (c.moveToNext()) {
                list.add(EventEntity(c.getString(0), c.getLong(1), c.getString(2)))
            }
            list
        }

    suspend fun getEventsCount(expire: Long): Int = count("$TIMESTAMP >= ?", expire)

    suspend fun getStaleEventsCount(expire: Long): Int = count("$TIMESTAMP < ?", expire)

    suspend fun deleteEvents(ids: List<String>) {
        delete(TABLE, "$ID IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray())
    }

    suspend fun deleteStaleEvents(expire: Long, limit: Int) {
        execSQL("DELETE FROM $TABLE WHERE $ID IN (SELECT $ID FROM $TABLE WHERE $TIMESTAMP < ? ORDER BY $TIMESTAMP LIMIT ?)", arrayOf(expire, limit))
    }

    private suspend fun count(where: String, value: Long): Int =
        rawQuery("SELECT COUNT(*) FROM $TABLE WHERE $where", arrayOf(value.toString())) { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    companion object {
        const val DATABASE_NAME = "zenvitec_bi_events.db"
        const val TABLE = "events"
        const val ID = "id"
        const val TIMESTAMP = "timestamp"
        const val PAYLOAD = "payload"
        const val CREATE_TABLE = "CREATE TABLE $TABLE ($ID TEXT PRIMARY KEY, $TIMESTAMP INTEGER NOT NULL, $PAYLOAD TEXT NOT NULL)"
    }
}
