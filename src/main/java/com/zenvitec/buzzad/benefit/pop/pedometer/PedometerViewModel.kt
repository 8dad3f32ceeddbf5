/*
 * Backs the pedometer screen: at construction it seeds the step count and milestone list from
 * BuzzAdPopPedometer, then keeps both current from bus events whose subscriptions are released in
 * onCleared. Activation goes through BuzzAdPopPedometer, and both permission and sensor failures
 * surface as one activationFailure event. requestReward sends the first milestone that is reached
 * but not yet rewarded. Its outcome goes to one-shot UI events, and a success also tracks an earn
 * event and loads a fresh native ad.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneReachEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.presentation.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer
import com.zenvitec.pedometer.model.Milestone

import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * Only the constructor parameters are injected at creation; pedometerStateUseCase is
 * field-injected, so calling clearPedometerState before that injection runs throws
 * UninitializedPropertyAccessException.
 */
class PedometerViewModel @Inject constructor(
    pedometerConfig: PedometerConfig,
    private val eventTracker: PopEventTracker,
    @PopUnitId private val popUnitId: String
) : ViewModel() {
    val TAG = "PedometerViewModel"

    @Inject
    lateinit var pedometerStateUseCase: PedometerStateUseCase

    val step: MutableLiveData<Long> = MutableLiveData()
    val milestones: MutableLiveData<List<Milestone>> =
        MutableLiveData()

    val showRequestRewardSuccessBottomSheet = SingleLiveEvent<Milestone>()
    val showRequestRewardErrorToast = SingleLiveEvent<Void>()
    val activationFailure = SingleLiveEvent<Void>()

    val showIntroInterstitialAd = SingleLiveEvent<Boolean>()

    val nativeAd: MutableLiveData<NativeAd> = MutableLiveData()
    /**
     * The loader uses the pedometer config's unitId, while popUnitId is used separately for the
     * unit-config lookup, navigation and tracking.
     */
    private val nativeAdLoader: NativeAdLoader = NativeAdLoader(pedometerConfig.unitId)
    val nativeAdError: MutableLiveData<AdError> = MutableLiveData()

    /**
     * Every subscription made in subscribeToEvents is kept here so onCleared can dispose it.
     */
    private val disposables: ArrayList<Disposable> = ArrayList()

    /**
     * Setting LiveData.value must happen on the main thread, so the view model has to be created
     * there.
     */
    init {
        step.value = BuzzAdPopPedometer.getStepCount()
        milestones.value = BuzzAdPopPedometer.getMilestones()

        // Example: a list where one milestone is reached and rewarded and another is reached but
        // unrewarded gives true, so the intro interstitial is requested. A null list compares null
        // == true, which is false.
        if (milestones.value?.any { it.reached && !it.rewarded } == true) {
            showIntroInterstitialAd.value = true
        }

        subscribeToEvents()
    }

    private fun hasMilestones(): Boolean {
        // A null list and an empty list both count as having no milestones.
        return milestones.value != null && milestones.value!!.isNotEmpty()
    }

    private fun subscribeToEvents() {
        disposables.add(
            RxBus.register(PedometerStepEvent::class.java).subscribe(
                { event ->
                    BuzzLog.d(TAG, "registerRxBus onStep ${event.count}")
                    // The bus callbacks write .value directly, so they rely on the events being
                    // delivered on the main thread.
                    step.value = event.count
                },
                { BuzzLog.e(TAG, it) })
        )
        // Milestone events come from the pop module's own event bus
        disposables.add(
            com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.listen(PedometerMilestoneReachEvent::class.java).subscribe(
                { event ->
                    BuzzLog.d(TAG, "onReach ${event.milestones}")
                    // Reach and update events both replace the whole list rather than merging it
                    // into the current one.
                    milestones.value = event.milestones
                },
                { BuzzLog.e(TAG, it) })
        )

        disposables.add(
            com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.listen(PedometerMilestoneUpdateEvent::class.java).subscribe(
                { event ->
                    BuzzLog.d(TAG, "onUpdate ${event.milestones}")
                    milestones.value = event.milestones
                },
                { BuzzLog.e(TAG, it) })
        )
    }

    private fun disposeSubscriptions() {
        // Subscriptions that are already disposed are skipped.
        disposables.forEach { if (it.isDisposed.not()) it.dispose() }
    }

    fun activate() {
        BuzzAdPopPedometer.activate(object : BuzzAdPopPedometer.OnActivationListener {
            override fun onPermissionNotReady() {
                BuzzLog.w(TAG, "BuzzAdPopPedometer.activate onPermissionNotReady")
                // Both failure kinds raise the same event, so observers cannot tell a missing
                // permission from a sensor error; onSuccess raises nothing.
                activationFailure.call()
            }

            override fun onSensorError() {
                BuzzLog.w(TAG, "BuzzAdPopPedometer.activate onSensorError")
                activationFailure.call()
            }

            override fun onSuccess() {
                BuzzLog.d(TAG, "BuzzAdPopPedometer.activate onSuccess")
            }
        })
    }

    fun clearPedometerState() {
        pedometerStateUseCase.clearMilestoneReachDayOfWeek()
    }

    fun deactivate() {
        BuzzAdPopPedometer.deactivate()
    }

    fun isActivated(): Boolean {
        return BuzzAdPopPedometer.isActivated()
    }

    fun isPedometerPop(): Boolean {
        val config =
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(popUnitId, PopConfig::class.java)
        // A unit with no PopConfig yields null, which compares unequal and returns false.
        return config?.popMode == PopConfig.PopMode.PEDOMETER_POP
    }

    fun loadAd() {
        nativeAdLoader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(ad: NativeAd) {
                // A load error does not clear an ad posted earlier, so nativeAd and nativeAdError
                // can both hold values at once.
                nativeAd.value = ad
            }

            override fun onLoadError(error: AdError) {
                nativeAdError.value = error
                BuzzLog.e(TAG, "Fail to load pedometer ad: ${error.localizedMessage}")
            }

        })
    }

    fun navigateToTutorial(context: Context, tutorialUrl: String, popEventSession: PopEventSession?) {
        eventTracker.trackEvent(
            PopEventTracker.EventType.PEDOMETER_CLICK,
            PopEventTracker.EventName.TUTORIAL
        )
        PopNavigator().launchUri(
            context, Uri.parse(tutorialUrl),
            popUnitId, popEventSession
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposeSubscriptions()
    }

    fun requestReward() {
        // A null or empty list gives 0 and returns before the loop.
        val count = milestones.value?.size ?: 0
        if (count == 0) {
            BuzzLog.w(TAG, "Not able to requestReward. milestone is empty")
            return
        }

        // Example: for [reached+rewarded, reached+unrewarded, unreached], index 1 is requested and
        // the method returns, so at most one reward is requested per call.
        for (i in 0 until count) {
            val milestone = milestones.value?.get(i)
            if (milestone?.reached == true && milestone.rewarded == false) {
                requestMilestoneReward(milestone)
                return
            }
        }

        BuzzLog.w(TAG, "Not able to requestReward. no items to get reward")
    }

    fun trackEvent(eventType: PopEventTracker.EventType, eventName: PopEventTracker.EventName) {
        trackEvent(eventType, eventName, null)
    }

    /**
     * Empty lists come back as null, so callers only ever get null or a non-empty list.
     */
    fun currentMilestones(): List<Milestone>? {
        if (hasMilestones()) {
            return milestones.value
        } else {
            return null
        }
    }

    fun trackEvent(
        eventType: PopEventTracker.EventType, eventName: PopEventTracker.EventName,
        popEventSession: PopEventSession?
    ) {
        // The two-argument overload passes a null session, and the tracker builds the attribute
        // map from it.
        eventTracker.trackEvent(
            eventType,
            eventName,
            eventTracker.buildSessionAttributeMap(popEventSession)
        )
    }

    private fun requestMilestoneReward(milestone: Milestone) {
        BuzzAdPopPedometer.requestReward(
            milestone,
            object : BuzzPedometer.OnRewardResponseListener {
                override fun onFailure() {
                    BuzzLog.d(TAG, "requestReward onFailure")
                    showRequestRewardErrorToast.call()
                }

                override fun onPending() {
                    BuzzLog.d(TAG, "requestReward onPending")
                    // A pending response shows the same error toast as a failure.
                    showRequestRewardErrorToast.call()
                }

                override fun onSuccess(milestone: Milestone) {
                    BuzzLog.d(TAG, "requestReward onUpdate $milestone")
                    trackEvent(
                        PopEventTracker.EventType.PEDOMETER_EARN,
                        PopEventTracker.EventName.REWARD
                    )
                    // postValue lets this callback arrive off the main thread; the sheet shows the
                    // milestone returned by the response, not the entry from the local list.
                    showRequestRewardSuccessBottomSheet.postValue(milestone)

                    // Each successful reward loads a fresh native ad through the same loader.
                    loadAd()
                }
            })
    }
}
