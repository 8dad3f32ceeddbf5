package com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model

/** A user's daily check-in: the button's state, and the page with the stamps. */
class DailyReward(val entryPoint: EntryPoint, val details: Details) {
    class EntryPoint(val isAttended: Boolean, val description: String?, val rewardCallback: String?)

    class Details(
        val description: String?,
        val attendedDays: Int,
        val maxAttendableDays: Int,
        val rewardPointAmount: Int,
        val tooltipMessage: String?,
        val notice: List<String>,
        val attendanceResultMessage: String?,
    )
}
