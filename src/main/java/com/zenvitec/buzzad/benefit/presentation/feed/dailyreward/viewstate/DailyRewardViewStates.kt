package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.core.ad.AdError

sealed class DailyRewardBottomSheetViewState {
    object Close : DailyRewardBottomSheetViewState()
    class Show(val toastMessage: String?) : DailyRewardBottomSheetViewState()
}

sealed class DailyRewardCtaButtonViewState {
    class Show(val dailyReward: DailyReward) : DailyRewardCtaButtonViewState()
    class Error(val errorType: AdError.AdErrorType) : DailyRewardCtaButtonViewState()
}

abstract class DailyRewardInterstitialViewState {
    object Show : DailyRewardInterstitialViewState()
    object Close : DailyRewardInterstitialViewState()
}

sealed class DailyRewardToastViewState {
    object Hide : DailyRewardToastViewState()
    class Show(val message: String?) : DailyRewardToastViewState()
}
