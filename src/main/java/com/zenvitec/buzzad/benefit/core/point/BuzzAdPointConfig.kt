package com.zenvitec.buzzad.benefit.core.point

data class BuzzAdPointConfig(
    val minRedeemAmount: Int,
    val autoRedeem: Boolean,
    val pointRate: Int,
)
