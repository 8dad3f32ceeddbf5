package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Sends an ad's campaign events to the server: its event URLs, and the request for its reward. */
class CampaignEventDispatcher(
    val requestEventUrlUseCase: RequestEventUrlUseCase,
    val requestRewardUseCase: RequestRewardUseCase,
    val requestRewardEventUseCase: RequestRewardEventUseCase,
    val requestConversionCheckUseCase: RequestConversionCheckUseCase,
    val requestRewardCheckStatusUseCase: RequestRewardCheckStatusUseCase,
    val rewardErrorFactory: RewardErrorFactory,
) {
    /** Calls each URL once, in the background; a failed call is logged. */
    fun requestEventUrls(urls: List<String>?) {
        urls?.forEach { url ->
            requestEventUrlUseCase(url).subscribeOn(Schedulers.io()).subscribe({}, { BuzzLog.e(TAG, "event url $url", it) })
        }
    }

    /** Asks for the ad's reward; it ends on the main thread, a refusal as a RewardError. */
    fun requestReward(unitId: String, ad: Ad, sessionKey: String?): Completable =
        requestRewardUseCase(unitId, ad, sessionKey)
            .onErrorResumeNext { Completable.error(rewardErrorFactory.create(it)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private companion object {
        const val TAG = "CampaignEventDispatcher"
    }
}

/** The form of a reward request: the app, the unit, the ad and the user's session. */
class PostRewardParamBuilder {
    fun build(appId: String, unitId: String, ad: Ad, sessionKey: String?): Map<String, String> =
        mapOf("app_id" to appId, "unit_id" to unitId, "ad_id" to ad.id.toString(), "session_key" to sessionKey.orEmpty())
}
