package com.zenrovel.adcash.platform.provider.basement

/** Stand-in for the cashblock ad SDK's error value (vendor code not in the tree). */
data class AdsviserError(
    val code: Int,
    val message: String,
    val blocking: Boolean,
    val service: String,
    val unit: String,
)
