package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit

class VideoRepositoryImpl(val dataSource: VideoDataSourceRetrofit)

class VideoPlayTimeRepositoryImpl(val dataSource: VideoPlayTimeDataSourceRetrofit)

class VideoPostbackRepositoryImpl(val dataSource: VideoPostbackDataSourceRetrofit)
