package com.zenvitec.buzzbenefit.buzznative

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/** The reward result under the name that the native ad 2.0 and video code use. */
typealias BuzzRewardResult = RewardResult
