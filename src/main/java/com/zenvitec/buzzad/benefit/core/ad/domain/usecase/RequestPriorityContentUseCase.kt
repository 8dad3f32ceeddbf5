package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentClickEvent
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.network.ApiException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's answer: the content to show next, and the cursor to send with the next request. */
class PriorityContentResponse(
    @SerializedName("cursor") val cursor: String?,
    @SerializedName("content") val content: Content,
) {
    class Content(
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("deeplink") val deeplink: String?,
        @SerializedName("content_type") val contentType: String?,
    )
}

internal interface PriorityContentApi {
    @GET("native/priority-content")
    fun getPriorityContent(
        @Query("app_id") appId: String,
        @Query("session_key") sessionKey: String,
        @Query("entry_id") entryId: String?,
        @Query("content_type") contentType: String?,
        @Query("cursor") cursor: String?,
        @Query("last_click_event") lastClickEvent: String?,
    ): Call<PriorityContentResponse>
}

/** Asks the server which content an entry shows next; an error answer is thrown as ApiException. */
class RequestPriorityContentUseCase(retrofit: Retrofit, private val appId: String, private val authManager: AuthManager) {
    private val api = retrofit.create(PriorityContentApi::class.java)

    fun requestPriorityContent(
        entryId: String?,
        contentType: String?,
        cursor: String?,
        lastClickEvent: PriorityContentClickEvent?,
    ): PriorityContentResponse {
        val sessionKey = authManager.userProfileInternal?.sessionKey ?: throw IllegalStateException("no session")
        val response = api.getPriorityContent(appId, sessionKey, entryId, contentType, cursor, lastClickEvent?.name).execute()
        return response.body().takeIf { response.isSuccessful } ?: throw ApiException(response.code(), response.message())
    }
}
