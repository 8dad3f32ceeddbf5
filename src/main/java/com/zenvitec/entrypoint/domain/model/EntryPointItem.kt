package com.zenvitec.entrypoint.domain.model

/**
 * One entry point: its title and the deep link it opens, shown from [startsAt] (inclusive) until
 * [endsAt] (exclusive), both in epoch milliseconds.
 */
data class EntryPointItem(
    val id: String,
    val title: String,
    val deeplink: String,
    val startsAt: Long = 0L,
    val endsAt: Long = Long.MAX_VALUE,
) {
    fun canShow(now: Long = System.currentTimeMillis()): Boolean = now in startsAt until endsAt
}
