package com.zenvitec.buzzlib.telemetry.data.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal data class TelemetryEventEntity(
    val eventId: String,
    val type: String,
    val traceId: String,
    val timestamp: Long,
    val level: String,
    val metadataJson: String?,
)

internal interface TelemetryLocalDataSource {
    suspend fun getEvents(batchInterval: Long, eventLimitCount: Int): List<TelemetryEventEntity>
    suspend fun getEventsCount(batchInterval: Long): Int
    suspend fun saveEvents(events: Collection<com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent>)
    suspend fun deleteEventsByIds(eventIds: Collection<String>)
    suspend fun getEventsCountOlderThan(threshold: Long): Int
    suspend fun deleteEventsOlderThan(threshold: Long, limitCount: Int)
    fun toEvent(entity: TelemetryEventEntity): com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent
}

/** Telemetry events kept in SQLite until they are sent. Times are epoch milliseconds. */
internal class TelemetryDao(private val helper: SQLiteOpenHelper) {
    private val columns = arrayOf("event_id", "type", "trace_id", "timestamp", "level", "metadata_json")

    fun getEvents(since: Long, limit: Int): List<TelemetryEventEntity> {
        helper.readableDatabase.query(TABLE, columns, "timestamp >= ?", arrayOf(since.toString()), null, null, "timestamp", limit.toString()).use { c ->
            val list = ArrayList<TelemetryEventEntity>()
            while (c.moveToNext()) {
                list.add(TelemetryEventEntity(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), if (c.isNull(5)) null else c.getString(5)))
            }
            return list
        }
    }

    fun getEventsCount(since: Long): Int = count("timestamp >= ?", since)

    fun getStaleEventsCount(threshold: Long): Int = count("timestamp < ?", threshold)

    fun insertEvents(events: List<TelemetryEventEntity>) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            events.forEach { e ->
                db.insertWithOnConflict(TABLE, null, ContentValues().apply {
                    put("event_id", e.eventId); put("type", e.type); put("trace_id", e.traceId)
                    put("timestamp", e.timestamp); put("level", e.level); put("metadata_json", e.metadataJson)
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteEventsByEventIds(eventIds: List<String>) {
        val db = helper.writableDatabase
        eventIds.forEach { db.delete(TABLE, "event_id = ?", arrayOf(it)) }
    }

    fun deleteStaleEvents(threshold: Long, limit: Int) {
        helper.writableDatabase.execSQL(
            "DELETE FROM $TABLE WHERE event_id IN (SELECT event_id FROM $TABLE WHERE timestamp < ? ORDER BY timestamp LIMIT ?)",
            arrayOf<Any>(threshold, limit)
        )
    }

    private fun count(where: String, value: Long): Int =
        helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE WHERE $where", arrayOf(value.toString())).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    companion object {
        const val TABLE = "telemetry_events"
    }
}

internal class TelemetryDatabase private constructor(context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, 1) {

    private val dao = TelemetryDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE ${TelemetryDao.TABLE} (event_id TEXT PRIMARY KEY, type TEXT NOT NULL, trace_id TEXT NOT NULL, timestamp INTEGER NOT NULL, level TEXT NOT NULL, metadata_json TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun getTelemetryDao(): TelemetryDao = dao

    companion object {
        private val instances = HashMap<String, TelemetryDatabase>()

        @Synchronized
        fun createInstance(context: Context, appId: String): TelemetryDatabase =
            instances.getOrPut(appId) { TelemetryDatabase(context.applicationContext, "zenvitec_telemetry_$appId.db") }
    }
}
