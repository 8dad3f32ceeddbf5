package com.zenvitec.buzzad.benefit.core.ad.reward

class RewardErrorFactory
