package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import retrofit2.HttpException

private const val HTTP_CONFLICT = 409

/** Reports the click (play) of a Covi video ad to the click API and gets the video's reward terms. */
class RequestClickAndFetchVideoSdkRewardInfoUseCase(
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val authManager: AuthManager,
) {
    suspend fun execute(nativeAd: NativeAd, creative: CreativeVideoSdkCovi): VideoSdkCoviRewardInfo {
        val params = mapOf(
            "unit_id" to nativeAd.unitId,
            "ad_id" to nativeAd.id.toString(),
            "session_key" to authManager.authToken.orEmpty(),
            "video_ad_key" to creative.videoAdKey.orEmpty(),
        )
        return try {
            fetchVideoUseCase(params)
        } catch (e: HttpException) {
            val type = if (e.code() == HTTP_CONFLICT) VideoClickError.ErrorType.ALREADY_PARTICIPATED else VideoClickError.ErrorType.UNKNOWN
            throw VideoClickError(type, e.message())
        }
    }
}

/** Claims a played video's reward at its postback URL, with its session id. */
class RequestRewardPostbackUseCase(private val sendPostbackUseCase: SendPostbackUseCase) {
    suspend fun requestRewardPostback(postbackUrl: String, sessionId: String) {
        try {
            sendPostbackUseCase(postbackUrl, mapOf("session_id" to sessionId))
        } catch (e: HttpException) {
            val type = if (e.code() == HTTP_CONFLICT) RewardError.ErrorType.ALREADY_PARTICIPATED else RewardError.ErrorType.UNKNOWN
            throw RewardError(type, e)
        }
    }
}
