/*
 * Loads a native ad for the reward unit id from PedometerConfig and reports the outcome through
 * two LiveData fields. A success sets nativeAd, and a failure sets nativeAdError and logs the
 * message. The bottom sheet observes both fields and calls loadAd on each attach.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzlib.logger.BuzzLog
import javax.inject.Inject

/**
 * ViewModel for PedometerRewardBottomSheet, is in charge of pedometer reward ads
 */
class PedometerRewardBottomSheetViewModel @Inject constructor(pedometerConfig : PedometerConfig) :
    ViewModel() {
    val TAG: String = "RewardBottomSheetVM"
    val nativeAd: MutableLiveData<NativeAd> = MutableLiveData()
    /**
     * Built once per view model, so every loadAd call requests the same unit id.
     */
    private val nativeAdLoader: NativeAdLoader = NativeAdLoader(pedometerConfig.rewardUnitId)
    val nativeAdError: MutableLiveData<AdError> = MutableLiveData()

    fun loadAd() {
        nativeAdLoader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                // Qualified so it refers to the LiveData field rather than the callback's
                // parameter.
                this@PedometerRewardBottomSheetViewModel.nativeAd.value = nativeAd
            }

            override fun onLoadError(error: AdError) {
                nativeAdError.value = error
                BuzzLog.e(
                    TAG,
                    "Fail to load pedometer bottom sheet ad: ${error.localizedMessage}"
                )
            }
        })
    }
}
