package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local

import android.content.Context
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.LocalDailyRewardDataSource
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward

/** Keeps the check-in page in memory and the "do not show today" time in SharedPreferences. */
class LocalDailyRewardDataSourceImpl(context: Context) : LocalDailyRewardDataSource {
    private val prefs = context.getSharedPreferences("zenvitec_daily_reward", Context.MODE_PRIVATE)

    override var dailyReward: DailyReward? = null

    override var doNotShowTodayCheckedTimestamp: Long
        get() = prefs.getLong(KEY_DO_NOT_SHOW_TODAY, 0L)
        set(value) = prefs.edit().putLong(KEY_DO_NOT_SHOW_TODAY, value).apply()

    companion object {
        private const val KEY_DO_NOT_SHOW_TODAY = "do_not_show_today_checked_timestamp"
    }
}
