package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.models.VastVideoAd
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

internal interface VideoApi {
    @FormUrlEncoded
    @POST("video/click")
    suspend fun click(@FieldMap params: Map<String, String>): VastVideoAd

    @FormUrlEncoded
    @POST
    suspend fun postback(@Url url: String, @FieldMap params: Map<String, String>): ResponseBody
}

/** The click API of a video ad, which answers with the video's reward terms. */
class VideoDataSourceRetrofit(val httpClient: Retrofit) {
    suspend fun fetchVideo(params: Map<String, String>): VastVideoAd = httpClient.create(VideoApi::class.java).click(params)
}

class VideoPlayTimeDataSourceRetrofit(val httpClient: Retrofit)

/** Claims a video's reward at the postback URL that its reward terms name. */
class VideoPostbackDataSourceRetrofit(val httpClient: Retrofit) {
    suspend fun sendPostback(url: String, params: Map<String, String>) {
        httpClient.create(VideoApi::class.java).postback(url, params).close()
    }
}
