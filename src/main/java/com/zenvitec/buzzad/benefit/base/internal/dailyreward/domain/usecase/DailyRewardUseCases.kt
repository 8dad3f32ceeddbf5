package com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository.DailyRewardRepository
import io.reactivex.Single

class FetchDailyRewardUseCase(private val repository: DailyRewardRepository) {
    operator fun invoke(): Single<DailyReward> = repository.fetchDailyReward()
}

/** The user's check-in as the server has it now. */
class GetDailyRewardUseCase(private val repository: DailyRewardRepository) {
    operator fun invoke(): Single<DailyReward> = repository.fetchDailyReward()
}

class HasDailyRewardCacheUseCase(private val repository: DailyRewardRepository) {
    operator fun invoke(): Boolean = repository.hasDailyRewardCache()
}

class RequestDailyRewardAttendanceUseCase(private val repository: DailyRewardRepository) {
    operator fun invoke(rewardCallback: String): Single<DailyReward> = repository.requestAttendance(rewardCallback)
}

class GetDoNotShowTodayCheckedTimestampUseCase(private val repository: DailyRewardRepository) {
    operator fun invoke(): Long = repository.getDoNotShowTodayCheckedTimestamp()
}

class SetDoNotShowTodayCheckedTimestampUseCase(private val repository: DailyRewardRepository) {
    operator fun invoke(timestamp: Long) = repository.setDoNotShowTodayCheckedTimestamp(timestamp)
}
