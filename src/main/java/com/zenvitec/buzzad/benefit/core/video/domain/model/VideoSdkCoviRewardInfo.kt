package com.zenvitec.buzzad.benefit.core.video.domain.model

/** What the click API gives for a Covi video: where and with which session the reward is claimed. */
interface VideoSdkCoviRewardInfo {
    val postbackUrl: String?
    val sessionId: String?

    fun isValid(): Boolean
}

/** The click API refused a video click. */
class VideoClickError(val errorType: ErrorType, message: String?) : Exception(message) {
    enum class ErrorType { ALREADY_PARTICIPATED, UNKNOWN }
}
