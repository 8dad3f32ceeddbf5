/*
 * Gson-bound form of the app configuration JSON, mapping snake_case keys to fields.
 */
package com.zenvitec.lib.point.data.model

import com.google.gson.annotations.SerializedName

internal data class AppConfigEntity(
    @SerializedName("min_redeem_amount") val minRedeemAmount: Int,
    @SerializedName("auto_redeem") val autoRedeem: Boolean
)
