package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.BaseRewardManager
import io.reactivex.SingleEmitter

/** Hands the feed's available base reward (or its failure) to the waiting Single. */
class AvailableBaseRewardCallback(private val emitter: SingleEmitter<Int>) : BaseRewardManager.OnBaseRewardListener {
    override fun onBaseReward(reward: Int) {
        emitter.onSuccess(reward)
    }

    override fun onError(error: Throwable) {
        emitter.tryOnError(error)
    }
}
