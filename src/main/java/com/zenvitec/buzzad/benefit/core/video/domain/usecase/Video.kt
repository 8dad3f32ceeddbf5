package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl

class FetchVideoUseCase(val repository: VideoRepositoryImpl)

class FetchVideoPlayTimeUseCase(val repository: VideoPlayTimeRepositoryImpl)

class SendPostbackUseCase(val repository: VideoPostbackRepositoryImpl)
