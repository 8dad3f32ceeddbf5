/*
 * Holds daily-reward state for one ad unit and exposes it to UI code both as RxJava Singles and as
 * LiveData. getInstance keeps one service per unit id, and its init wraps a single repository from
 * DailyRewardProvider in use cases that all share it. A fetch or attendance request stores the
 * reward in the LiveData and records the time, or clears the LiveData on error. requestAttendance
 * reads its callback from that stored value, so a successful fetch must come first. Day checks
 * compare year and day of year in the device's default time zone.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.di.DailyRewardProvider
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository.DailyRewardRepository
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.FetchDailyRewardUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.GetDailyRewardUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.GetDoNotShowTodayCheckedTimestampUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.HasDailyRewardCacheUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.RequestDailyRewardAttendanceUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.SetDoNotShowTodayCheckedTimestampUseCase
import com.zenvitec.buzzad.benefit.core.ad.AdError

import io.reactivex.Single

import java.util.Calendar
import java.util.Date

class DailyRewardService(
    private val unitId: String,
) {
    private val dailyRewardLiveData: MutableLiveData<DailyReward> = MutableLiveData()
    private val fetchDailyRewardUseCase: FetchDailyRewardUseCase
    private val getDailyRewardUseCase: GetDailyRewardUseCase
    private val hasDailyRewardCacheUseCase: HasDailyRewardCacheUseCase
    private val requestAttendanceUseCase: RequestDailyRewardAttendanceUseCase
    private val getDoNotShowTodayCheckedTimestampUseCase: GetDoNotShowTodayCheckedTimestampUseCase
    private val setDoNotShowTodayCheckedTimestampUseCase: SetDoNotShowTodayCheckedTimestampUseCase
    /**
     * Wall-clock time of the last successful fetch or attendance. It is 0 until then, which
     * isExpired sees as an earlier day, so the cache starts out expired.
     */
    private var lastRewardTimestamp: Long = 0

    companion object {
        /**
         * A plain map with no locking; services are never removed and live as long as the process.
         */
        private val instances: MutableMap<String, DailyRewardService> = mutableMapOf()

        fun getInstance(unitId: String): DailyRewardService {
            if (!instances.containsKey(unitId)) {
                instances[unitId] = DailyRewardService(unitId)
            }
            return instances[unitId]!!
        }
    }

    init {
        val repository: DailyRewardRepository =
            DailyRewardProvider.getDailyRewardRepository(unitId)
        fetchDailyRewardUseCase = FetchDailyRewardUseCase(repository)
        getDailyRewardUseCase = GetDailyRewardUseCase(repository)
        hasDailyRewardCacheUseCase = HasDailyRewardCacheUseCase(repository)
        requestAttendanceUseCase = RequestDailyRewardAttendanceUseCase(repository)
        getDoNotShowTodayCheckedTimestampUseCase = GetDoNotShowTodayCheckedTimestampUseCase(repository);
        setDoNotShowTodayCheckedTimestampUseCase = SetDoNotShowTodayCheckedTimestampUseCase(repository);
    }


    fun hasDailyRewardCache(): Boolean {
        return hasDailyRewardCacheUseCase.invoke()
    }

    fun isCheckInAvailable(): Boolean {
        // Check-in is offered again once the stored "do not show today" time falls on an earlier
        // day than now, or lies in the future.
        return isExpired(getDoNotShowTodayCheckedTimestampUseCase())
    }

    fun doNotShowTodayChecked(checkedTimestamp: Long) {
        setDoNotShowTodayCheckedTimestampUseCase(checkedTimestamp)
    }

    fun isCacheExpired(): Boolean {
        return isExpired(lastRewardTimestamp)
    }

    fun getDailyReward(): LiveData<DailyReward> = dailyRewardLiveData

    fun getDailyRewardSingle(): Single<DailyReward> {
        return getDailyRewardUseCase()
            .flatMap { dailyReward: DailyReward ->
                lastRewardTimestamp = System.currentTimeMillis()
                dailyRewardLiveData.value = dailyReward
                Single.just<DailyReward>(dailyReward)
            }
            .onErrorResumeNext { throwable: Throwable ->
                dailyRewardLiveData.value = null
                Single.error(throwable)
            }
    }

    fun requestAttendance(): Single<DailyReward> {
        // With no stored reward (no fetch yet, or the last call failed) there is no callback, and
        // the call fails with NOT_INITIALIZED without any request.
        val entryPoint = getDailyReward().value?.entryPoint
        val rewardCallback = entryPoint?.rewardCallback
            ?: return Single.error(AdError(AdError.AdErrorType.NOT_INITIALIZED))

        return requestAttendanceUseCase(rewardCallback)
            .flatMap { dailyReward: DailyReward ->
                lastRewardTimestamp = System.currentTimeMillis()
                dailyRewardLiveData.value = dailyReward
                Single.just<DailyReward>(dailyReward)
            }
            .onErrorResumeNext { throwable: Throwable ->
                dailyRewardLiveData.value = null
                Single.error(throwable)
            }
    }

    private fun isExpired(pastTimestamp: Long): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        // A timestamp equal to or later than now counts as expired.
        if (pastTimestamp >= currentTimestamp) {
            return true
        }
        val pastCal = toCalendar(pastTimestamp)
        val currentCal = toCalendar(currentTimestamp)
        // Example: 23:59 yesterday against 00:01 today differ in DAY_OF_YEAR, so the result is
        // expired; 09:00 and 21:00 on the same date are not.
        return !isSameDay(pastCal, currentCal)
    }

    private fun toCalendar(timestamp: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.time = Date(timestamp)
        return cal
    }

    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Year must match as well, because DAY_OF_YEAR values repeat every year.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
}
