package com.zenvitec.buzzlib.telemetry.data.repository

import com.zenvitec.buzzlib.telemetry.data.local.TelemetryLocalDataSource
import com.zenvitec.buzzlib.telemetry.data.remote.TelemetryRemoteDataSourceImpl
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryBaseMetadata
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent

internal class TelemetryRepositoryImpl(
    private val local: TelemetryLocalDataSource,
    private val remote: TelemetryRemoteDataSourceImpl,
) {
    suspend fun save(event: TelemetryEvent) = local.saveEvents(listOf(event))

    /** Sends stored events newer than [since] in batches of [batchSize]; sent ones are deleted. */
    suspend fun send(base: TelemetryBaseMetadata, since: Long, batchSize: Int) {
        while (local.getEventsCount(since) > 0) {
            val entities = local.getEvents(since, batchSize)
            if (entities.isEmpty()) return
            val json = entities.associate { it.eventId to it.metadataJson }
            remote.send(base, entities.map { local.toEvent(it) }) { json[it.id] }
            local.deleteEventsByIds(entities.map { it.eventId })
        }
    }

    suspend fun cleanup(threshold: Long, limit: Int) {
        while (local.getEventsCountOlderThan(threshold) > 0) {
            local.deleteEventsOlderThan(threshold, limit)
        }
    }
}
