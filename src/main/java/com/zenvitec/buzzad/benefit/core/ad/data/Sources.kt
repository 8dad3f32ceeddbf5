package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import retrofit2.Retrofit

class EventUrlDataSourceRetrofit(val httpClient: Retrofit)

class RewardDataSourceRetrofit(val httpClient: Retrofit, val paramBuilder: PostRewardParamBuilder, val appId: String)

class AdRemoteDataSourceRetrofit(val context: Context, val appId: String, val retrofit: Retrofit) : AdDataSource
