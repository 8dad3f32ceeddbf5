/*
 * Builds a new daily-reward repository for one unit on every call. A fresh OkHttp client and
 * Retrofit instance, pointed at the booster API, parse JSON with lenient Gson and return RxJava2
 * types. They feed a remote data source bound to the unit id, which is paired with a local data
 * source on the SDK's application context. Nothing is cached here, so callers that want one
 * repository per unit must keep the result themselves.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.di

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.DailyRewardRepositoryImpl
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.LocalDailyRewardDataSource
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local.LocalDailyRewardDataSourceImpl
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.DailyRewardApi
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.RemoteDailyRewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository.DailyRewardRepository
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object DailyRewardProvider {
    private fun createRepository(
        unitId: String
    ): DailyRewardRepository {
        // Each repository gets its own client, so no connection pool or dispatcher is shared
        // between units.
        val okHttpClient = OkHttpClient.Builder().build()
        val retrofit =
            Retrofit.Builder()
                .baseUrl(ServerUrlSettings.get(ServerDomain.BOOSTER_API, "/").url)
                .client(
                    okHttpClient
                )
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder().setLenient().create()
                    )
                )
                .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.create()
                )
                .build()

        val remoteDailyRewardDataSource =
            RemoteDailyRewardDataSourceRetrofit(unitId, retrofit.create(DailyRewardApi::class.java))
        val localDailyRewardDataSource = createLocalDataSource()
        return DailyRewardRepositoryImpl(localDailyRewardDataSource, remoteDailyRewardDataSource)
    }

    private fun createLocalDataSource(): LocalDailyRewardDataSource {
        return LocalDailyRewardDataSourceImpl(BuzzAdBenefitBase.instance.core.applicationContext)
    }

    /**
     * Each call yields an independent repository with its own HTTP stack, even for a unit id that
     * was seen before.
     */
    fun getDailyRewardRepository(unitId: String): DailyRewardRepository {
        return createRepository(unitId)
    }
}
