/*
 * Exposes today's step count and the last 30 days of step history to the UI through LiveData, and
 * also loads a native ad and forwards tracking events. During construction the ViewModel seeds the
 * step count from BuzzAdPopPedometer, subscribes to PedometerStepEvent on RxBus so the count stays
 * current, and requests the history. The history callback turns the StepHistory list into a map
 * keyed by day of year, then into per-day lists and totals for a 30-day window and a 7-day window.
 * Subscriptions are kept in disposables and disposed in onCleared. The ad is loaded only when
 * loadAd is called.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.presentation.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer
import com.zenvitec.pedometer.model.StepHistory
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class PedometerHistoryViewModel @Inject constructor(
    pedometerConfig: PedometerConfig,
    private val popEventTracker: PopEventTracker,
    @PopUnitId private val popUnitId: String,
) : ViewModel() {
    /**
     * This is field-injected after the constructor has run, so it is not yet set while init
     * executes.
     */
    @Inject
    lateinit var pedometerStateUseCase: PedometerStateUseCase

    /**
     * This stays null when the configured unit id is blank, and then loadAd does nothing.
     */
    private var nativeAdLoader: NativeAdLoader? = null
    val TAG: String = "PedometerViewModel"
    val step = MutableLiveData<Long>()
    /**
     * Per-day step lists are ordered oldest first and filled by updateStepHistory; the week list
     * repeats the last 7 entries of the month list.
     */
    val stepHistoryWeek: SingleLiveEvent<ArrayList<Long>> = SingleLiveEvent()
    val stepHistoryMonth: SingleLiveEvent<ArrayList<Long>> = SingleLiveEvent()
    /**
     * These hold the sums of the matching per-day lists.
     */
    val stepCountWeek: SingleLiveEvent<Long> = SingleLiveEvent()
    val stepCountMonth: SingleLiveEvent<Long> = SingleLiveEvent()
    val nativeAd = MutableLiveData<NativeAd>()
    val nativeAdError = MutableLiveData<AdError>()
    private val disposables = ArrayList<Disposable>()
    /**
     * These are window sizes in days; month is also the number of days requested from the
     * pedometer history.
     */
    val month = 30
    val week = 7

    init {
        if (pedometerConfig.unitId.isNullOrBlank().not()) {
            nativeAdLoader =
                NativeAdLoader(pedometerConfig.pedometerHistoryUnitId)
        }
        // The count is seeded synchronously before subscribing, so later bus events overwrite it.
        this.step.value = BuzzAdPopPedometer.getStepCount()
        registerRxBus()
        getStepHistory()
    }

    private fun registerRxBus() {
        RxBus.register(PedometerStepEvent::class.java)
            .subscribe(
                Consumer { event ->
                    BuzzLog.d(TAG, "registerRxBus onStep ${event.count}")
                    this.step.value = event.count
                },
                Consumer { e ->
                    BuzzLog.e(TAG, e)
                }).apply {
                // The subscription is kept so that onCleared can dispose it, which stops bus
                // events from updating step after the ViewModel is cleared.
                disposables.add(this)
            }
    }

    private fun disposeSubscriptions() {
        disposables.forEach { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    /**
     * The result flows through buildStepMap into updateStepHistory, which republishes all four
     * history values.
     */
    fun getStepHistory() {
        BuzzAdPopPedometer.getStepHistory(month, object : BuzzPedometer.OnStepHistoryListener {
            override fun onLoad(steps: List<StepHistory>) {
                updateStepHistory(buildStepMap(steps))
            }
        })
    }

    /**
     * The outcome lands in either nativeAd or nativeAdError.
     */
    fun loadAd() {
        nativeAdLoader?.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                this@PedometerHistoryViewModel.nativeAd.value = nativeAd
            }

            override fun onLoadError(error: AdError) {
                nativeAdError.value = error
                BuzzLog.e(TAG, "Fail to load pedometer ad: ${error.localizedMessage}")
            }
        })
    }

    /**
     * The click is tracked before the tutorial URI is launched under this pop unit id.
     */
    fun navigateToTutorial(context: Context, tutorialUrl: String, popEventSession: PopEventSession?) {
        popEventTracker.trackEvent(PopEventTracker.EventType.PEDOMETER_CLICK, PopEventTracker.EventName.TUTORIAL)
        PopNavigator().launchUri(context, Uri.parse(tutorialUrl), popUnitId, popEventSession)
    }

    override fun onCleared() {
        super.onCleared()
        disposeSubscriptions()
    }

    /**
     * This overload sends the event with no attributes.
     */
    fun trackEvent(eventType: PopEventTracker.EventType, eventName: PopEventTracker.EventName) {
        trackEvent(eventType, eventName, null)
    }

    fun trackEvent(eventType: PopEventTracker.EventType, eventName: PopEventTracker.EventName, attributes: Map<String, Any>?) {
        popEventTracker.trackEvent(eventType, eventName, attributes)
    }

    /**
     * The method walks 30 consecutive days ending today and looks each one up by day of year. For
     * example, if today is day 100, i=1 is day 71 and i=30 is day 100. Because week is 7, the
     * condition i > 23 selects i=24..30, which are days 94..100. Days missing from the map add a 0
     * entry and leave the totals unchanged.
     */
    private fun updateStepHistory(stepHistoryMap: HashMap<Int, Long>) {
        val calendar = Calendar.getInstance()
        var stepHistoryWeek: ArrayList<Long> = ArrayList()
        var stepHistoryMonth: ArrayList<Long> = ArrayList()
        var stepCountWeek: Long = 0
        var stepCountMonth: Long = 0

        // This moves the calendar back 29 days so that the loop's last iteration lands on today.
        calendar.add(Calendar.DAY_OF_YEAR, -(month - 1))
        for (i in 1..month) {
            val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            if (stepHistoryMap.containsKey(dayOfYear)) {
                // The fallback is never reached because containsKey was checked just above.
                val step = stepHistoryMap[dayOfYear] ?: 0L
                // make month history list
                stepHistoryMonth.add(step)
                stepCountMonth += step

                // make week history list
                if (i > month - week) {
                    stepHistoryWeek.add(step)
                    stepCountWeek += step
                }
            } else {
                // make month history list
                stepHistoryMonth.add(0)
                // make week history list
                if (i > month - week) {
                    stepHistoryWeek.add(0)
                }
            }
            // Calendar rolls over into the next year, so after the last day of a year DAY_OF_YEAR
            // restarts at 1.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        // All four values are published only after the whole window has been built.
        this.stepHistoryMonth.value = stepHistoryMonth
        this.stepHistoryWeek.value = stepHistoryWeek
        this.stepCountWeek.value = stepCountWeek
        this.stepCountMonth.value = stepCountMonth
    }

    /**
     * Entries are keyed only by day of year; if two entries share one, the later entry in the list
     * replaces the earlier one.
     */
    private fun buildStepMap(steps: List<StepHistory>): HashMap<Int, Long> {
        // The pattern carries no zone, so timestamps are read in the device's default time zone.
        val datetimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val stepHistoryMap: HashMap<Int, Long> = HashMap()

        steps.forEach { stepHistory ->
            val date = stepHistory.date
            // SimpleDateFormat.parse throws on an unparseable date; that entry is logged and
            // skipped.
            try {
                datetimeFormat.parse(date)?.let {
                    val calendar = Calendar.getInstance()
                    calendar.time = it
                    stepHistoryMap[calendar.get(Calendar.DAY_OF_YEAR)] = stepHistory.step
                }
            } catch (e: Exception) {
                BuzzLog.w(TAG, "Fail to parse StepHistory date format")
            }
        }
        return stepHistoryMap
    }
}
