package com.zenvitec.buzzlib.telemetry.domain.usecase

import com.zenvitec.buzzlib.telemetry.data.repository.TelemetryRepositoryImpl
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryBaseMetadata
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent

/** Events older than this are dropped unsent. */
internal const val TELEMETRY_EVENT_TTL_MILLIS = 3L * 24 * 60 * 60 * 1000
internal const val TELEMETRY_BATCH_SIZE = 100

internal class CleanupStaleEventsUseCase(private val repository: TelemetryRepositoryImpl) {
    suspend operator fun invoke() = repository.cleanup(System.currentTimeMillis() - TELEMETRY_EVENT_TTL_MILLIS, TELEMETRY_BATCH_SIZE)
}

internal class SendTelemetryEventsUseCase(
    private val repository: TelemetryRepositoryImpl,
    private val baseMetadata: TelemetryBaseMetadata,
) {
    suspend operator fun invoke(): Result<Unit> = runCatching {
        repository.send(baseMetadata, System.currentTimeMillis() - TELEMETRY_EVENT_TTL_MILLIS, TELEMETRY_BATCH_SIZE)
    }
}

internal class SaveTelemetryEventUseCase(private val repository: TelemetryRepositoryImpl) {
    suspend operator fun invoke(event: TelemetryEvent) = repository.save(event)
}
