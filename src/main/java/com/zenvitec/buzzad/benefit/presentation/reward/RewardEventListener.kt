package com.zenvitec.buzzad.benefit.presentation.reward

import com.zenvitec.buzzbenefit.buzznative.BuzzRewardResult

/** The reward of an ad that is earned in its media view, such as a video played to its end. */
interface RewardEventListener {
    fun onClicked()
    fun onRequested()
    fun onSuccess()
    fun onFailure(result: BuzzRewardResult)
}
