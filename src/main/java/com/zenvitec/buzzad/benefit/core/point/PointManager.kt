/*
 * Adapts PointUseCase for callers. App config, activation state and balance come back as RxJava
 * Singles, and config is mapped through PointManagerAppConfigMapper. The listener form of
 * getBalance subscribes at once and routes success and error to the listener through two consumer
 * adapters. It drops the Disposable, so that request cannot be cancelled.
 */
package com.zenvitec.buzzad.benefit.core.point

import android.annotation.SuppressLint
import com.zenvitec.lib.point.domain.PointUseCase
import io.reactivex.Single

class PointManager(private val pointUseCase: PointUseCase) {
    fun getAppConfig(): Single<BuzzAdPointConfig> = pointUseCase.getAppConfig()
        .map { PointManagerAppConfigMapper.invoke(it) }

    @SuppressLint("CheckResult")
    fun getBalance(listener: OnPointLoadedListener) {
        pointUseCase.getBalance().subscribe(
            PointManagerBalanceConsumer(listener),
            PointManagerBalanceErrorConsumer(listener)
        )
    }

    fun isActivated(): Single<Boolean> = pointUseCase.isActivated()

    fun getBalance(): Single<Int> = pointUseCase.getBalance()
}
