/*
 * Exposes the service's daily reward and turns attendance requests into toast states.
 * requestDailyRewardAttendance subscribes to the service and publishes a Show state with either
 * the result message or a mapped error message. All subscriptions live in one CompositeDisposable,
 * disposed when the view model is cleared.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState

import io.reactivex.disposables.CompositeDisposable

internal class DailyRewardBottomSheetViewModel(
    private val dailyRewardService: DailyRewardService,
) : ViewModel() {
    private val _dailyRewardToastViewState: MutableLiveData<DailyRewardToastViewState> = MutableLiveData()
    private val disposables = CompositeDisposable()

    /**
     * A getter, so every read asks the service again instead of caching a LiveData here.
     */
    val dailyReward: LiveData<DailyReward> get() = dailyRewardService.getDailyReward()

    val dailyRewardToastViewState: LiveData<DailyRewardToastViewState> get() = _dailyRewardToastViewState

    override fun onCleared() {
        // Drops in-flight subscriptions so nothing is posted after the view model is gone.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Each call subscribes anew, and each result sets a fresh Show state even for a repeated
     * message; setting value needs the main thread and no scheduler is applied here.
     */
    fun requestDailyRewardAttendance() {
        disposables.add(
            dailyRewardService
                .requestAttendance()
                .subscribe(
                    { dailyReward ->
                        _dailyRewardToastViewState.value =
                            DailyRewardToastViewState.Show(dailyReward.details.attendanceResultMessage)
                    },
                    { throwable ->
                        val adError = AdError(throwable)
                        val errorMessage = DailyRewardToast.getErrorStringFromResource(adError.adErrorType)
                        _dailyRewardToastViewState.value = DailyRewardToastViewState.Show(errorMessage)
                    },
                ),
        )
    }
}
