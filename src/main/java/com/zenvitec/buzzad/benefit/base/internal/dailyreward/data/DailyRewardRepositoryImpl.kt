package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.DailyRewardResponseDto
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository.DailyRewardRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface DailyRewardRemoteDataSource {
    fun fetch(): Single<DailyRewardResponseDto>

    fun attend(rewardCallback: String): Single<DailyRewardResponseDto>
}

/** What the device keeps: the last check-in page and when "do not show today" was ticked. */
interface LocalDailyRewardDataSource {
    var dailyReward: DailyReward?
    var doNotShowTodayCheckedTimestamp: Long
}

class DailyRewardRepositoryImpl(
    private val local: LocalDailyRewardDataSource,
    private val remote: DailyRewardRemoteDataSource,
) : DailyRewardRepository {
    /** The answers come on the main thread, where the service publishes them. */
    override fun fetchDailyReward(): Single<DailyReward> = remote.fetch().onMain().map { toDailyReward(it) }.doOnSuccess { local.dailyReward = it }

    override fun hasDailyRewardCache(): Boolean = local.dailyReward != null

    override fun requestAttendance(rewardCallback: String): Single<DailyReward> =
        remote.attend(rewardCallback).onMain().map { toDailyReward(it) }.doOnSuccess { local.dailyReward = it }

    private fun <T> Single<T>.onMain(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun getDoNotShowTodayCheckedTimestamp(): Long = local.doNotShowTodayCheckedTimestamp

    override fun setDoNotShowTodayCheckedTimestamp(timestamp: Long) {
        local.doNotShowTodayCheckedTimestamp = timestamp
    }

    private fun toDailyReward(dto: DailyRewardResponseDto): DailyReward {
        val page = dto.pageDetail
        return DailyReward(
            DailyReward.EntryPoint(page.isAttendedToday, page.entryDescription, page.rewardCallback),
            DailyReward.Details(
                page.entryDescription,
                page.attendedDays,
                page.maxAttendableDays,
                page.rewardPointAmount,
                page.tooltipMessage,
                page.notice.orEmpty(),
                page.toastMessage,
            ),
        )
    }
}
