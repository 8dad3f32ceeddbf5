package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit

class EventUrlRepositoryImpl(val dataSource: EventUrlDataSourceRetrofit)

class RewardRepositoryImpl(val dataSource: RewardDataSourceRetrofit)

class AdRepositoryImpl(val dataSource: AdDataSource)
