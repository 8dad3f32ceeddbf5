package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.models.VastVideoAd
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit

class VideoRepositoryImpl(val dataSource: VideoDataSourceRetrofit) {
    suspend fun fetchVideo(params: Map<String, String>): VastVideoAd = dataSource.fetchVideo(params)
}

class VideoPlayTimeRepositoryImpl(val dataSource: VideoPlayTimeDataSourceRetrofit)

class VideoPostbackRepositoryImpl(val dataSource: VideoPostbackDataSourceRetrofit) {
    suspend fun sendPostback(url: String, params: Map<String, String>) = dataSource.sendPostback(url, params)
}
