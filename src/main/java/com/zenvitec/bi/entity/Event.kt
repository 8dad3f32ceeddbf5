package com.zenvitec.bi.entity

/** One BI event as the SDK tracks it; [timestamp] is in epoch milliseconds. */
class Event(
    val appId: String?,
    val unitId: String?,
    val type: String,
    val name: String,
    val attributes: Map<String, Any>?,
    val timestamp: Long,
)
