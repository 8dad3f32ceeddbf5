package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import javax.inject.Inject

/** Builds the check-in sheet's view model on the unit's daily reward service. */
class DailyRewardBottomSheetViewModelFactory @Inject constructor(
    private val dailyRewardService: DailyRewardService,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(DailyRewardBottomSheetViewModel::class.java)) { "Unknown ViewModel class" }
        return DailyRewardBottomSheetViewModel(dailyRewardService) as T
    }
}
