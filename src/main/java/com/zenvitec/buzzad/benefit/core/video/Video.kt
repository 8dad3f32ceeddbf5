package com.zenvitec.buzzad.benefit.core.video

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase

class BuzzCoviAgent

class VideoEventDispatcher(
    val fetchVideoUseCase: FetchVideoUseCase,
    val fetchVideoPlayTimeUseCase: FetchVideoPlayTimeUseCase,
    val sendPostbackUseCase: SendPostbackUseCase,
    val requestEventUrlUseCase: RequestEventUrlUseCase,
    val rewardErrorFactory: RewardErrorFactory,
)
