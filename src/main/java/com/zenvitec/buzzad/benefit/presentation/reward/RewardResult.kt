package com.zenvitec.buzzad.benefit.presentation.reward

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError

/** How a reward request ended. */
enum class RewardResult { SUCCESS, ALREADY_PARTICIPATED, UNKNOWN;

    companion object {
        @JvmStatic
        fun getNativeAdRewardResultFromExceptionForJava(error: RewardError): RewardResult =
            if (error.errorType == RewardError.ErrorType.ALREADY_PARTICIPATED) ALREADY_PARTICIPATED else UNKNOWN
    }
}
