package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdsPage
import io.reactivex.Single
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit

class EventUrlRepositoryImpl(val dataSource: EventUrlDataSourceRetrofit)

class RewardRepositoryImpl(val dataSource: RewardDataSourceRetrofit)

class AdRepositoryImpl(val dataSource: AdDataSource) {
    fun fetchAds(unitId: String, sessionKey: String, config: AdRequestConfig, cursor: String?): Single<AdsPage> =
        dataSource.fetchAds(unitId, sessionKey, config, cursor)
}
