/*
 * Adapts a telemetry DAO to the local data source interface, turning domain events into stored
 * rows and back. Each DAO call goes through withRetry, so a locked database makes reads return an
 * empty list or zero and makes writes silently do nothing. Event metadata is kept as one JSON
 * string: serialize writes fixed keys for breadcrumb, outcome, error, network context and unit id,
 * then flat extra fields, and parseAdditionalFields reads those keys back and keeps other
 * top-level string values as extra fields. Stored metadata that fails to parse becomes null rather
 * than an error.
 */
package com.zenvitec.buzzlib.telemetry.data.local

import android.database.sqlite.SQLiteDatabaseLockedException
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryBreadcrumb
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryErrorContext
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEventMetadata
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryLogLevel
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryNetworkContext
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryOutcome
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Date
import java.util.UUID

internal class TelemetryLocalDataSourceImpl(
        private val dao: TelemetryDao,
) : TelemetryLocalDataSource {
    /**
     * Used only for parsing stored metadata; serialize builds its JsonObject directly.
     */
    private val gson: Gson = Gson()

    // Runs the block once; a locked database yields null instead of an exception.
    private suspend fun <T> withRetry(block: suspend () -> T): T? = try {
        block()
    } catch (e: SQLiteDatabaseLockedException) {
        null
    }

    override suspend fun getEvents(batchInterval: Long, eventLimitCount: Int): List<TelemetryEventEntity> {
        // A locked database gives null here, so callers get an empty list and cannot tell it apart
        // from an empty table.
        return withRetry { dao.getEvents(batchInterval, eventLimitCount) } ?: emptyList()
    }

    override suspend fun getEventsCount(batchInterval: Long): Int {
        return withRetry { dao.getEventsCount(batchInterval) } ?: 0
    }

    override suspend fun saveEvents(events: Collection<TelemetryEvent>) {
        // If the database is locked the insert is skipped and nothing is reported to the caller.
        withRetry { dao.insertEvents(events.map { it.toEntity() }) }
    }

    override suspend fun deleteEventsByIds(eventIds: Collection<String>) {
        withRetry { dao.deleteEventsByEventIds(eventIds.toList()) }
    }

    override suspend fun getEventsCountOlderThan(threshold: Long): Int {
        return withRetry { dao.getStaleEventsCount(threshold) } ?: 0
    }

    override suspend fun deleteEventsOlderThan(threshold: Long, limitCount: Int) {
        withRetry { dao.deleteStaleEvents(threshold, limitCount) }
    }

    override fun toEvent(entity: TelemetryEventEntity): TelemetryEvent {
        return entity.toDomain()
    }

    private fun TelemetryEvent.toEntity(): TelemetryEventEntity =
            TelemetryEventEntity(
                    eventId = id,
                    type = type,
                    traceId = traceId.toString(),
                    timestamp = timestamp.time,
                    level = level.name,
                    metadataJson = metadata?.serialize(),
            )

    private fun TelemetryEventEntity.toDomain(): TelemetryEvent =
            TelemetryEvent(
                    id = eventId,
                    type = type,
                    traceId = UUID.fromString(traceId),
                    timestamp = Date(timestamp),
                    level = TelemetryLogLevel.valueOf(level),
                    metadata = metadataJson?.let { parseAdditionalFields(it) },
            )

    private fun TelemetryEventMetadata.serialize(): String {
        val obj = JsonObject()

        breadcrumb?.let { bc ->
            val bcObj = JsonObject()
            bcObj.addProperty("filePath", bc.filePath)
            bcObj.addProperty("line", bc.line)
            bcObj.addProperty("function", bc.function)
            obj.add("breadcrumb", bcObj)
        }

        outcome?.let {
            obj.addProperty("outcome", it.name)
        }

        error?.let { error ->
            val errorObj = JsonObject()
            errorObj.addProperty("code", error.code)
            errorObj.addProperty("message", error.message)
            obj.add("error", errorObj)
        }

        networkContext?.let { nc ->
            val ncObj = JsonObject()
            ncObj.addProperty("url", nc.url)
            ncObj.addProperty("method", nc.method)
            // The statusCode key is left out when null, which is why parsing reads it with a
            // nullable get.
            nc.statusCode?.let {
                ncObj.addProperty("statusCode", it)
            }
            obj.add("networkContext", ncObj)
        }

        unitId?.let {
            obj.addProperty("unitId", it)
        }

        // Extra fields share the top-level object with the fixed keys; parsing separates them
        // again with the knownKeys set.
        allAdditionalFields.forEach { (key, value) ->
            obj.addProperty(key, value)
        }

        return obj.toString()
    }

    private fun parseAdditionalFields(json: String): TelemetryEventMetadata? = try {
        // Any exception below, such as a missing required member or an outcome name with no enum
        // constant, is caught by the outer try and makes the whole metadata null.
        val obj = gson.fromJson(json, JsonObject::class.java)

        val breadcrumb = obj.getAsJsonObject("breadcrumb")?.let { bcObj ->
            TelemetryBreadcrumb(
                    filePath = bcObj.get("filePath").asString,
                    line = bcObj.get("line").asInt,
                    function = bcObj.get("function").asString,
            )
        }

        val outcome = obj.get("outcome")?.asString?.let {
            TelemetryOutcome.valueOf(it)
        }

        val error = obj.getAsJsonObject("error")?.let { errorObj ->
            TelemetryErrorContext(
                    code = errorObj.get("code").asString,
                    message = errorObj.get("message").asString,
            )
        }

        val networkContext = obj.getAsJsonObject("networkContext")?.let { ncObj ->
            TelemetryNetworkContext(
                    url = ncObj.get("url").asString,
                    method = ncObj.get("method").asString,
                    statusCode = ncObj.get("statusCode")?.asInt,
            )
        }

        val unitId = obj.get("unitId")?.asString

        val metadata = TelemetryEventMetadata(
                breadcrumb = breadcrumb,
                outcome = outcome,
                error = error,
                networkContext = networkContext,
                unitId = unitId,
        )

        // These names must match the keys written by serialize, or fixed fields would also be
        // copied as extra fields.
        val knownKeys = setOf("breadcrumb", "outcome", "error", "networkContext", "unitId")
        obj.entrySet()
                .filter { it.key !in knownKeys }
                .forEach { (key, value) ->
                    if (value.isJsonPrimitive && value.asJsonPrimitive.isString) {
                        metadata[key] = value.asString
                    }
                }

        metadata
    } catch (e: Exception) {
        null
    }
}
