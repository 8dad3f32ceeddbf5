package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * Tells how much base reward a unit's feed still offers. The feed of this build gives no base
 * reward of its own (see BaseRewardUseCase), so a started SDK with a feed answers 0; without them
 * the listener gets an error.
 */
class BaseRewardManager {
    interface OnBaseRewardListener {
        fun onBaseReward(reward: Int)

        fun onError(error: Throwable)
    }

    fun getAvailableFeedBaseReward(unitId: String, listener: OnBaseRewardListener) {
        val base = BuzzAdBenefitBase.getInstance()
        if (base == null || base.config.getUnitConfig(FeedConfig::class.java) == null) {
            listener.onError(AdError(AdError.AdErrorType.NOT_INITIALIZED))
        } else {
            listener.onBaseReward(0)
        }
    }

    /** Each request is answered at once, so no pending one is left to drop. */
    fun clear() {
    }
}
