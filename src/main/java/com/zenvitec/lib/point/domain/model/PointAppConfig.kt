/*
 * App configuration as seen by the domain layer and PointUseCase callers.
 */
package com.zenvitec.lib.point.domain.model

data class PointAppConfig(
    val minRedeemAmount: Int,
    val autoRedeem: Boolean,
    val pointRate: Int
)
