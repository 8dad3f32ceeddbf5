package com.zenvitec.lib.apiclient.feature.session

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SessionServiceApi {
    @FormUrlEncoded
    @POST("sessions")
    fun createSession(@FieldMap params: Map<String, String>): Single<JsonObject>
}
