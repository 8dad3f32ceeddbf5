package com.zenvitec.buzzlib.telemetry.data.remote

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryBaseMetadata
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

internal interface TelemetryApi {
    @POST("telemetry/events")
    suspend fun send(@Body body: RequestBody): Response<ResponseBody>
}

internal class TelemetryRemoteDataSourceImpl(retrofit: Retrofit) {
    private val api = retrofit.create(TelemetryApi::class.java)

    /** Uploads one batch; the events' metadata JSON is sent as stored. */
    suspend fun send(base: TelemetryBaseMetadata, events: List<TelemetryEvent>, metadataJson: (TelemetryEvent) -> String?) {
        val body = JsonObject()
        body.addProperty("app_id", base.appId)
        body.addProperty("package_name", base.packageName)
        body.addProperty("app_name", base.appName)
        body.addProperty("sdk_version", base.sdkVersion)
        body.addProperty("os_version", base.osVersion)
        body.addProperty("device_model", base.deviceModel)
        body.addProperty("locale", base.locale)
        val array = JsonArray()
        events.forEach { e ->
            array.add(JsonObject().apply {
                addProperty("id", e.id); addProperty("type", e.type); addProperty("trace_id", e.traceId.toString())
                addProperty("timestamp", e.timestamp.time); addProperty("level", e.level.name)
                metadataJson(e)?.let { add("metadata", JsonParser.parseString(it)) }
            })
        }
        body.add("events", array)
        val response = api.send(body.toString().toRequestBody("application/json".toMediaType()))
        if (!response.isSuccessful) throw IllegalStateException("telemetry upload failed: HTTP ${response.code()}")
    }
}
