package com.zenvitec.buzzad.benefit.presentation.feed.data.network

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface FeedRemoteConfigApi {
    @GET("feed/config")
    fun requestConfig(@Query("unit_id") unitId: String): Single<FeedRemoteConfigResponse>
}
