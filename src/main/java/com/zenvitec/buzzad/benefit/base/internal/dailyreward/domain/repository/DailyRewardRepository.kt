package com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import io.reactivex.Single

interface DailyRewardRepository {
    fun fetchDailyReward(): Single<DailyReward>

    fun hasDailyRewardCache(): Boolean

    fun requestAttendance(rewardCallback: String): Single<DailyReward>

    fun getDoNotShowTodayCheckedTimestamp(): Long

    fun setDoNotShowTodayCheckedTimestamp(timestamp: Long)
}
