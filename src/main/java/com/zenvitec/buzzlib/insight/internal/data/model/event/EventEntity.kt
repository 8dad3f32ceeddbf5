package com.zenvitec.buzzlib.insight.internal.data.model.event

/** A stored BI event: its id, when it was tracked (epoch milliseconds), and the JSON that the BI server gets. */
data class EventEntity(
    val id: String,
    val timestamp: Long,
    val payload: String,
)
