package com.zenvitec.buzzad.benefit.core.ad.reward

/** The server refused a reward. */
class RewardError(val errorType: ErrorType, message: String?) : Exception(message) {
    enum class ErrorType { ALREADY_PARTICIPATED, UNKNOWN }
}
