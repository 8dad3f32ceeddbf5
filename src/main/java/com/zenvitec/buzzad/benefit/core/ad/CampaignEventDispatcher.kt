package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory

class CampaignEventDispatcher(
    val requestEventUrlUseCase: RequestEventUrlUseCase,
    val requestRewardUseCase: RequestRewardUseCase,
    val requestRewardEventUseCase: RequestRewardEventUseCase,
    val requestConversionCheckUseCase: RequestConversionCheckUseCase,
    val requestRewardCheckStatusUseCase: RequestRewardCheckStatusUseCase,
    val rewardErrorFactory: RewardErrorFactory,
)

class PostRewardParamBuilder
