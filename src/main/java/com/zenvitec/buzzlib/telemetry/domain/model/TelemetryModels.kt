package com.zenvitec.buzzlib.telemetry.domain.model

import java.util.Date
import java.util.UUID

enum class TelemetryLogLevel { DEBUG, INFO, WARN, ERROR }

enum class TelemetryOutcome { SUCCESS, FAILURE }

data class TelemetryBreadcrumb(val filePath: String, val line: Int, val function: String)

data class TelemetryErrorContext(val code: String, val message: String)

data class TelemetryNetworkContext(val url: String, val method: String, val statusCode: Int?)

class TelemetryEventMetadata(
    val breadcrumb: TelemetryBreadcrumb? = null,
    val outcome: TelemetryOutcome? = null,
    val error: TelemetryErrorContext? = null,
    val networkContext: TelemetryNetworkContext? = null,
    val unitId: String? = null,
) {
    private val additionalFields = LinkedHashMap<String, String>()

    val allAdditionalFields: Map<String, String> get() = additionalFields

    operator fun set(key: String, value: String) {
        additionalFields[key] = value
    }
}

data class TelemetryEvent(
    val id: String,
    val type: String,
    val traceId: UUID,
    val timestamp: Date,
    val level: TelemetryLogLevel,
    val metadata: TelemetryEventMetadata?,
)

data class TelemetryBaseMetadata(
    val appId: String,
    val packageName: String,
    val appName: String,
    val sdkVersion: String,
    val osVersion: String,
    val deviceModel: String,
    val locale: String,
)
