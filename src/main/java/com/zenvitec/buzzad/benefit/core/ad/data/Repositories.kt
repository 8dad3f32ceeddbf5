package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdsPage
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Completable
import io.reactivex.Single
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit

class EventUrlRepositoryImpl(val dataSource: EventUrlDataSourceRetrofit) {
    fun requestEventUrl(url: String): Completable = dataSource.requestEventUrl(url)
}

class RewardRepositoryImpl(val dataSource: RewardDataSourceRetrofit) {
    fun requestReward(unitId: String, ad: Ad, sessionKey: String?): Completable = dataSource.requestReward(unitId, ad, sessionKey)
}

class AdRepositoryImpl(val dataSource: AdDataSource) {
    fun fetchAds(unitId: String, sessionKey: String, config: AdRequestConfig, cursor: String?): Single<AdsPage> =
        dataSource.fetchAds(unitId, sessionKey, config, cursor)
}
