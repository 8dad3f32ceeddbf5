package com.zenrovel.adcash.platform.provider.basement

/** Stand-in for the cashblock ad SDK's error units (vendor code not in the tree): the units MsspErrorUnit maps to. */
enum class AdErrorUnit(val code: Int, val message: String) {
    SSP_EXCEPTION(499, "SSP_EXCEPTION"),
    SSP_SERVER_TIMEOUT(408, "SSP_SERVER_TIMEOUT"),
    SSP_NO_AD(404, "SSP_NO_AD"),
    DISCONNECT_SERVER(1000, "DISCONNECT_SERVER"),
    FAIL_OPEN(600, "FAIL_OPEN"),
    SSP_INVALID_PARAMETER(400, "SSP_INVALID_PARAMETER"),
    SSP_SERVER_ERROR(500, "SSP_SERVER_ERROR"),
    BLOCKED(403, "BLOCKED"),
}
