/*
 * Wraps the optional BuzzPedometer library in a singleton for one pop unit. init first confirms
 * the library is on the classpath, then needs an auth token and the unit's pedometer config. It
 * then initializes the library, logs it in and attaches step and milestone listeners, and
 * re-activates if a stored flag says so. The accessor methods check the initialized flag first and
 * before a successful init return 0, false, null or an empty list, or do nothing. Activation state
 * lives in a preference store and is written on activation success or failure and on deactivate.
 * Milestone callbacks are republished on the pop event bus and tracked.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.utils.AppUtils
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneReachEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowNotification
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer
import com.zenvitec.pedometer.model.ActivationFailureReason
import com.zenvitec.pedometer.model.Milestone

@Keep
object BuzzAdPopPedometer {

    val TAG: String = BuzzAdPopPedometer::class.java.simpleName
    val PREF_KEY_POP_PEDOMETER_ENABLED = "PREF_KEY_POP_PEDOMETER_ENABLED"
    /**
     * Set to true only inside the appId branch of init; the lateinit fields below are safe to read
     * only once it is true.
     */
    private var initialized = false
    /**
     * Keyed by the core app id, unlike the store given to pedometerStateUseCase, which is keyed by
     * the appId argument.
     */
    private lateinit var dataStore: DataStore
    private lateinit var pedometerStateUseCase: PedometerStateUseCase
    private lateinit var popPedometerNotification: PedometerNotification
    private lateinit var popEventTracker : PopEventTracker

    /**
     * @param popUnitId
     * @param appId deprecated
     */
    @JvmStatic
    @Deprecated("AppId does not need. AppId will be loaded from manifest.", ReplaceWith("init(context, popUnitId)"))
    @SuppressLint("AndroidLogIssue")
    fun init(context: Context, appId: String?, popUnitId: String) {
        // When the library is absent, init returns quietly and every accessor keeps returning its
        // neutral value.
        if (!checkPedometerIntegration()) {
            return
        }

        // A repeated call is a no-op, so a different popUnitId passed later is ignored.
        if (isPedometerInitialized()) {
            BuzzLog.i(TAG, "BuzzAdPopPedometer is already initialized")
            return
        }

        val authManager = BuzzAdBenefitBase.getInstance().core.authManager
        val authToken = authManager.authToken

        // Returning here leaves initialized false, so a later init call can try again once a token
        // exists.
        if (authToken == null) {
            Log.w(TAG, "BuzzAdPopPedometer init failure, authToken is not exist")
            return
        }

        val popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(popUnitId, PopConfig::class.java)
        val pedometerConfig = popConfig?.pedometerConfig

        if (pedometerConfig == null) {
            Log.w(TAG, "BuzzAdPopPedometer init failure, pedometerConfig is null")
            return
        }

        /**
         * initialize BuzzPedometer library
         */
        appId?.let {
            BuzzPedometer.init(context, appId)
            BuzzPedometer.getInstance().login(authToken)

            val preferenceStore = PreferenceStore(context, it)
            pedometerStateUseCase = PedometerStateUseCase(preferenceStore)
            // Must come before setStepListener and setMilestoneListener, because both return early
            // while the flag is false.
            initialized = true
            setStepListener(context)
            BuzzLog.i(TAG, "set step")
            setMilestoneListener()

            dataStore = PreferenceStore(context, BuzzAdBenefitBase.getInstance().core.getAppId())
            // Only an explicit stored true re-activates; a missing value (null) or false leaves
            // the pedometer inactive.
            val activated = dataStore.get(PREF_KEY_POP_PEDOMETER_ENABLED, Boolean::class.java)
            if (activated == true) {
                // dataStore is assigned just above because activate's callbacks write to it.
                activate()
            }

            val attributeMapBuilder = AttributeMapBuilderImpl()
            popEventTracker = PopEventTracker(popUnitId, attributeMapBuilder)
            // popConfig cannot be null here, since pedometerConfig was read from it and checked
            // above.
            val popNotificationConfig = popConfig!!.getPopNotificationConfig(context)
            popPedometerNotification = PedometerNotification(context, popUnitId, popNotificationConfig)

            BuzzLog.i(TAG, "BuzzAdPopPedometer init success")
        } ?: run {
            BuzzLog.e(TAG, "BuzzAdPopPedometer init failure. Please check AppId in manifest.")
        }
    }

    /**
     * @param popUnitId
     */
    @JvmStatic
    @SuppressLint("AndroidLogIssue")
    fun init(context: Context, popUnitId: String) {
        val appId = AppUtils.getAppKeyFromManifest(context)
        init(context, appId, popUnitId)
    }

    @JvmStatic
    fun activate(listener : OnActivationListener? = null) {
        if (!isPedometerInitialized()) {
            return
        }

        BuzzPedometer.getInstance().activate(object : BuzzPedometer.OnActivationListener {
            override fun onSuccess() {
                listener?.onSuccess()
                dataStore.set(PREF_KEY_POP_PEDOMETER_ENABLED, true)
            }

            override fun onFailure(failureReason: ActivationFailureReason) {
                // Each failure reason goes to its own listener callback; the flag is cleared in
                // both cases, so the next init will not re-activate.
                when (failureReason) {
                    ActivationFailureReason.SensorError -> listener?.onSensorError()
                    ActivationFailureReason.PermissionError -> listener?.onPermissionNotReady()
                }
                dataStore.set(PREF_KEY_POP_PEDOMETER_ENABLED, false)
            }
        })
    }

    @JvmStatic
    fun deactivate() {
        if (!isPedometerInitialized()) {
            return
        }

        BuzzPedometer.getInstance().deactivate()
        // Clearing the flag keeps init from re-activating on the next start.
        dataStore.set(PREF_KEY_POP_PEDOMETER_ENABLED, false)
        // Published on the lib RxBus, not on the pop event bus used by the milestone listener.
        RxBus.publish(PopControlServiceShowNotification())
    }

    @JvmStatic
    fun getStepCount(): Long {
        if (!isPedometerInitialized()) {
            return 0
        }

        return BuzzPedometer.getInstance().getStepCount()
    }

    @JvmStatic
    fun isActivated(): Boolean {
        if (!isPedometerInitialized()) {
            return false
        }

        return BuzzPedometer.getInstance().isActivated()
    }

    @JvmStatic
    fun getRewardableMilestone(): Milestone? {
        if (!isPedometerInitialized()) {
            return null
        }

        // Returns the first milestone in list order that is reached but not yet rewarded. For
        // [reached+rewarded, reached+unrewarded, unreached], it returns the second one.
        getMilestones().forEach {
            if (it.reached && !it.rewarded) {
                return it
            }
        }

        return null
    }

    @JvmStatic
    fun getTargetMilestone(): Milestone? {
        if (!isPedometerInitialized()) {
            return null
        }

        // Returns the first milestone not yet reached. For the same example, it returns the third
        // one; when all are reached, the result is null.
        getMilestones().forEach {
            if (!it.reached) {
                return it
            }
        }

        return null
    }

    @JvmStatic
    fun getMilestones(): List<Milestone> {
        if (!isPedometerInitialized()) {
            return listOf()
        }

        return BuzzPedometer.getInstance().milestones
    }

    @JvmStatic
    fun requestReward(milestone: Milestone?, onRewardResponseListener: BuzzPedometer.OnRewardResponseListener) {
        if (!isPedometerInitialized()) {
            return
        }
        BuzzPedometer.getInstance().requestReward(milestone, onRewardResponseListener)
    }

    @JvmStatic
    fun isPedometerInitialized(): Boolean {
        return initialized
    }

    @JvmStatic
    fun setMilestoneListener() {
        if (!isPedometerInitialized()) {
            return
        }

        BuzzPedometer.getInstance().setMilestoneListener(object : BuzzPedometer.OnMilestoneListener {
            override fun onReach(milestones: List<Milestone>) {
                // This is the pop eventbus RxBus, a different bus from the
                // com.zenvitec.lib.rxbus.RxBus used in deactivate.
                com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PedometerMilestoneReachEvent(milestones))
                popEventTracker.trackEvent(PopEventTracker.EventType.PEDOMETER_COMPLETE, PopEventTracker.EventName.MILESTONE)
                // Records the day of the week of the reach through the use case's preference
                // store.
                pedometerStateUseCase.saveMilestoneReachDayOfWeek()
            }

            override fun onUpdate(milestones: List<Milestone>) {
                com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PedometerMilestoneUpdateEvent(milestones))
            }
        })
    }

    /**
     * Catches any other Throwable that the lookup below may throw and treats it as not integrated.
     */
    private fun checkPedometerIntegration(): Boolean = try {
        hasPedometerIntegrated()
    } catch (e: Throwable) {
        false
    }

    private fun hasPedometerIntegrated(): Boolean {
        try {
            // Referencing BuzzPedometer::class can itself throw NoClassDefFoundError when the
            // library is missing, so both catch blocks log and fall through to false.
            if (Class.forName(BuzzPedometer::class.java.name) != null) {
                return true
            }
        } catch (e: NoClassDefFoundError) {
            BuzzLog.w(TAG, "BuzzPedometer library doesn't exist.")
        } catch (e: ClassNotFoundException) {
            BuzzLog.w(TAG, "BuzzPedometer library doesn't exist.")
        }
        return false
    }

    private fun setStepListener(context: Context) {
        if (!isPedometerInitialized()) {
            return
        }
        // Each call installs a new StepListener that holds the given context.
        BuzzPedometer.getInstance().setStepListener(StepListener(context))
    }

    @JvmStatic
    fun getStepHistory(days: Int, onStepHistoryListener: BuzzPedometer.OnStepHistoryListener) {
        if (!isPedometerInitialized()) {
            return
        }
        // The days count is passed through unchanged, and results arrive only through the
        // listener.
        BuzzPedometer.getInstance().getDailyStepHistory(days, onStepHistoryListener)
    }

    /**
     * Callbacks for activate: onSensorError and onPermissionNotReady correspond to the SensorError
     * and PermissionError failure reasons.
     */
    interface OnActivationListener {
        fun onSuccess()
        fun onSensorError()
        fun onPermissionNotReady()
    }
}
