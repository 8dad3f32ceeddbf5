package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.models.VastVideoAd
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl

class FetchVideoUseCase(val repository: VideoRepositoryImpl) {
    suspend operator fun invoke(params: Map<String, String>): VastVideoAd = repository.fetchVideo(params)
}

class FetchVideoPlayTimeUseCase(val repository: VideoPlayTimeRepositoryImpl)

class SendPostbackUseCase(val repository: VideoPostbackRepositoryImpl) {
    suspend operator fun invoke(url: String, params: Map<String, String>) = repository.sendPostback(url, params)
}
