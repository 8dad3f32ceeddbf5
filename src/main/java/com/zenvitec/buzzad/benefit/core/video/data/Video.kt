package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import retrofit2.Retrofit

class VideoDataSourceRetrofit(val httpClient: Retrofit)

class VideoPlayTimeDataSourceRetrofit(val httpClient: Retrofit)

class VideoPostbackDataSourceRetrofit(val httpClient: Retrofit)
