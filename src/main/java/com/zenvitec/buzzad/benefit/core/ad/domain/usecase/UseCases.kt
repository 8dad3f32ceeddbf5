package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.service.CreativeSupplementServiceImpl
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase

class RequestEventUrlUseCase(val repository: EventUrlRepositoryImpl)

class RequestRewardUseCase(val repository: RewardRepositoryImpl)

class RequestRewardEventUseCase(val repository: RewardRepositoryImpl)

class RequestConversionCheckUseCase(val repository: RewardRepositoryImpl)

class RequestRewardCheckStatusUseCase(val repository: RewardRepositoryImpl)

class FetchAdUseCase(
    val adRepository: AdRepositoryImpl,
    val authManager: AuthManager,
    val creativeSupplementService: CreativeSupplementServiceImpl,
    val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
)
