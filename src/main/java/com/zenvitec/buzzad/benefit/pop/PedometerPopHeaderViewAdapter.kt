/*
 * Base for a feed header that shows pedometer progress and forwards pedometer events to a listener
 * the subclass supplies. onCreateView does the setup in order: it injects popConfig, takes the
 * listener, builds PedometerPopIconParams from the required pedometer config, subscribes to step
 * and milestone events, and only then inflates the view through createView. The read-only progress
 * properties delegate to those params, the navigate methods publish requests on the pop event bus,
 * and onDestroyView disposes the subscriptions.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneReachEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerPopIconParams
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.model.Milestone
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class PedometerPopHeaderViewAdapter : FeedHeaderViewAdapter {
    /**
     * Filled by the inject call at the start of onCreateView; it must not be read before that.
     */
    @Inject
    internal lateinit var popConfig: PopConfig

    /**
     * Events that arrive while this is null are dropped by the safe calls in the subscriptions.
     */
    var listener: PopPedometerHeaderEventListener? = null
    /**
     * Set in onCreateView; reading maxProgress, milestones, progress, step or isRewardable before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var pedometerPopIconParams: PedometerPopIconParams

    /**
     * Holds every subscription made by registerRxBus so unregisterRxBus can dispose them together.
     */
    private val disposables = ArrayList<Disposable>()

    private fun registerRxBus() {
        BuzzLog.d(TAG, "registerRxBus")
        // Step events come from the library RxBus, while the milestone events below come from the
        // pop package's own RxBus, so the two kinds are published on different buses.
        val disposable =
            RxBus.register(PedometerStepEvent::class.java).subscribe({ stepEvent ->
                BuzzLog.d(TAG, "registerRxBus onStep " + stepEvent.count)
                listener?.onStepChanged(stepEvent.count)
            }, { })
        disposables.add(disposable)

        val rxBus = com.zenvitec.buzzad.benefit.pop.eventbus.RxBus
        val milestoneReachDisposable =
            rxBus.listen(PedometerMilestoneReachEvent::class.java)
                .subscribe(
                    { event ->
                        BuzzLog.d(TAG, "onReach {$event.milestones}")
                        listener?.onMilestoneReached(event.milestones)
                    },
                    { },
                )
        disposables.add(milestoneReachDisposable)

        val milestoneUpdateDisposable =
            rxBus.listen(PedometerMilestoneUpdateEvent::class.java)
                .subscribe(
                    { event ->
                        BuzzLog.d(TAG, "onUpdate {$event.milestones}")
                        listener?.onMilestoneUpdated(event.milestones)
                    },
                    { },
                )
        disposables.add(milestoneUpdateDisposable)
    }

    /**
     * Skips subscriptions that are already disposed; the list itself is left as it is.
     */
    private fun unregisterRxBus() {
        disposables.forEach {
            if (!it.isDisposed) it.dispose()
        }
    }

    /**
     * Called once in each onCreateView; returning null means events are received but not
     * forwarded.
     */
    abstract fun getPopPedometerHeaderEventListener(): PopPedometerHeaderEventListener?

    open fun createView(context: Context, parent: ViewGroup): View {
        // attachToRoot is false, so parent only supplies layout parameters and the caller adds the
        // returned view; subclasses may override createView to use another layout.
        return LayoutInflater.from(context).inflate(R.layout.bz_view_pop_pedometer_feed_header, parent, false)
    }

    /**
     * Left empty, so the reward value is ignored unless a subclass overrides this.
     */
    override fun onBindView(view: View, reward: Int) { }

    /**
     * Each getter reads pedometerPopIconParams anew, so it reflects that object's state at the
     * moment of the call.
     */
    val maxProgress: Int
        get() = pedometerPopIconParams.maxProgress

    val milestones: List<Milestone>
        get() = pedometerPopIconParams.milestones

    val progress: Int
        get() = pedometerPopIconParams.progress

    val step: Long
        get() = pedometerPopIconParams.step

    val isRewardable: Boolean
        get() = pedometerPopIconParams.isRewardable

    fun navigateToPedometer() {
        com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PopNavigateToPedometer())
    }

    fun navigateToPedometerHistory() {
        com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PopNavigateToPedometerHistory())
    }

    /**
     * Overriders must call super, or popConfig, the params, the listener and the subscriptions are
     * never set up.
     */
    @CallSuper
    override fun onCreateView(context: Context, parent: ViewGroup): View {
        BuzzAdPopInternal.getComponent().inject(this)
        listener = getPopPedometerHeaderEventListener()
        // This check comes before registerRxBus, so when no pedometer config is set the exception
        // is thrown before any subscription exists.
        val pedometerConfig = popConfig.pedometerConfig
            ?: throw IllegalStateException("PedometerConfig must be set")
        pedometerPopIconParams = PedometerPopIconParams(pedometerConfig)
        // Each call to onCreateView adds three more subscriptions to the list.
        registerRxBus()
        return createView(context, parent)
    }

    override fun onDestroyView() {
        unregisterRxBus()
    }

    /**
     * Receives the step count and milestone lists forwarded from the event buses.
     */
    interface PopPedometerHeaderEventListener {
        fun onStepChanged(step: Long)
        fun onMilestoneReached(milestones: List<Milestone>)
        fun onMilestoneUpdated(milestones: List<Milestone>)
    }

    companion object {
        const val TAG = "PedometerPopHeaderViewAdapter"
    }
}
