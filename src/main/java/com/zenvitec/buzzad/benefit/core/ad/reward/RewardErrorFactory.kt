package com.zenvitec.buzzad.benefit.core.ad.reward

import retrofit2.HttpException

/** Names a failed reward request: the server answers 409 when the user already got the ad's reward. */
class RewardErrorFactory {
    fun create(throwable: Throwable): RewardError = RewardError(
        if ((throwable as? HttpException)?.code() == 409) RewardError.ErrorType.ALREADY_PARTICIPATED else RewardError.ErrorType.UNKNOWN,
        throwable,
    )
}
