package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdsPage
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

internal interface CampaignEventApi {
    @GET
    fun requestEventUrl(@Url url: String): Completable

    @FormUrlEncoded
    @POST("rewards")
    fun requestReward(@FieldMap params: Map<String, String>): Completable
}

class EventUrlDataSourceRetrofit(val httpClient: Retrofit) {
    private val api = httpClient.create(CampaignEventApi::class.java)

    fun requestEventUrl(url: String): Completable = api.requestEventUrl(url)
}

class RewardDataSourceRetrofit(val httpClient: Retrofit, val paramBuilder: PostRewardParamBuilder, val appId: String) {
    private val api = httpClient.create(CampaignEventApi::class.java)

    fun requestReward(unitId: String, ad: Ad, sessionKey: String?): Completable =
        api.requestReward(paramBuilder.build(appId, unitId, ad, sessionKey))
}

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
