package com.zenvitec.buzzad.benefit.core.reward.domain

/** The reward a user gets for visiting a unit's feed. This build's feed gives none of its own. */
class BaseRewardUseCase
