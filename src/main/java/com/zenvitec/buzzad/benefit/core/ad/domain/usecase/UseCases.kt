package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdsPage
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Completable
import io.reactivex.Single
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.service.CreativeSupplementServiceImpl
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase

class RequestEventUrlUseCase(val repository: EventUrlRepositoryImpl) {
    operator fun invoke(url: String): Completable = repository.requestEventUrl(url)
}

class RequestRewardUseCase(val repository: RewardRepositoryImpl) {
    operator fun invoke(unitId: String, ad: Ad, sessionKey: String?): Completable = repository.requestReward(unitId, ad, sessionKey)
}

class RequestRewardEventUseCase(val repository: RewardRepositoryImpl)

class RequestConversionCheckUseCase(val repository: RewardRepositoryImpl)

class RequestRewardCheckStatusUseCase(val repository: RewardRepositoryImpl)

class FetchAdUseCase(
    val adRepository: AdRepositoryImpl,
    val authManager: AuthManager,
    val creativeSupplementService: CreativeSupplementServiceImpl,
    val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
) {
    /** Ads go only to a user with a session who is not a child under the families policy. */
    operator fun invoke(unitId: String, config: AdRequestConfig, cursor: String?): Single<AdsPage> = Single.defer {
        val profile = authManager.userProfileInternal
        val sessionKey = profile?.sessionKey
        when {
            profile == null || sessionKey == null -> Single.error(AdError(AdError.AdErrorType.NOT_INITIALIZED))
            isRestrictedByFamiliesPolicyUseCase(profile) -> Single.error(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
            else -> adRepository.fetchAds(unitId, sessionKey, config, cursor)
        }
    }
}
