package com.zenvitec.bi.data.repository.event.remote

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenvitec.bi.data.repository.event.EventsDataSource
import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.IOException

internal interface EventsApi {
    @POST("bi/events")
    fun send(@Body body: RequestBody): Call<ResponseBody>
}

/** The BI server: saving sends one batch `{"events":[...]}`; a batch that it refuses fails. It only takes events. */
class EventsRemoteDataSource(retrofit: Retrofit) : EventsDataSource {
    private val api = retrofit.create(EventsApi::class.java)

    override fun saveEvents(events: Collection<EventEntity>): Single<Collection<EventEntity>> = Single.fromCallable {
        val batch = JsonArray()
        events.forEach { batch.add(JsonParser.parseString(it.payload)) }
        val body = JsonObject().apply { add("events", batch) }
        val response = api.send(body.toString().toRequestBody("application/json".toMediaType())).execute()
        if (!response.isSuccessful) throw IOException("BI upload failed: HTTP ${response.code()}")
        events
    }

    override val staleEventsCount: Single<Int> get() = Single.error(UnsupportedOperationException())
    override val eventsCount: Single<Int> get() = Single.error(UnsupportedOperationException())
    override val events: Single<List<EventEntity>> get() = Single.error(UnsupportedOperationException())
    override val eventQueryLimit: Int get() = throw UnsupportedOperationException()
    override fun deleteEvents(events: Collection<EventEntity>): Completable = Completable.error(UnsupportedOperationException())
    override fun deleteStaleEvents(): Completable = Completable.error(UnsupportedOperationException())
}
