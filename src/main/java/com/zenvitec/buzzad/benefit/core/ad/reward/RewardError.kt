package com.zenvitec.buzzad.benefit.core.ad.reward

/** Why a reward request gave no reward. */
class RewardError(val errorType: ErrorType, cause: Throwable?) : Exception(errorType.name, cause) {
    enum class ErrorType { ALREADY_PARTICIPATED, UNKNOWN }
}
