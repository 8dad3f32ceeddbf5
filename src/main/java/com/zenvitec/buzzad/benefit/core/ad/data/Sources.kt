package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdsPage
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

class EventUrlDataSourceRetrofit(val httpClient: Retrofit)

class RewardDataSourceRetrofit(val httpClient: Retrofit, val paramBuilder: PostRewardParamBuilder, val appId: String)

internal interface AdsApi {
    @GET("ads")
    fun getAds(
        @Query("app_id") appId: String,
        @Query("unit_id") unitId: String,
        @Query("session_key") sessionKey: String,
        @Query("types") types: String,
        @Query("revenue_types") revenueTypes: String,
        @Query("categories") categories: String,
        @Query("cps_categories") cpsCategories: String,
        @Query("count") count: Int?,
        @Query("cursor") cursor: String?,
    ): Single<AdsPage>
}

class AdRemoteDataSourceRetrofit(val context: Context, val appId: String, val retrofit: Retrofit) : AdDataSource {
    private val api = retrofit.create(AdsApi::class.java)

    override fun fetchAds(unitId: String, sessionKey: String, config: AdRequestConfig, cursor: String?): Single<AdsPage> =
        api.getAds(
            appId, unitId, sessionKey,
            config.supportedTypes.joinToString(",") { it.name.lowercase() },
            config.revenueTypes.joinToString(","),
            config.categories.joinToString(","),
            config.cpsCategories.joinToString(","),
            config.count,
            cursor,
        )
}
