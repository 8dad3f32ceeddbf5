package com.zenvitec.buzzad.benefit.base.internal.bi_event

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenvitec.buzzad.benefit.BenefitBI

object GeneralEventTracker {
    fun trackEventTypeInitSdkNameAppOpen() {
        BenefitBI.trackEvent(null, "init_sdk", "app_open", null)
    }

    fun trackEventTypeAppNameResume() {
        BenefitBI.trackEvent(null, "app", "resume", null)
    }
}

/** Sends an app-resume event each time the app comes back to the foreground. */
class AppResumeBiEventCallbacks : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) GeneralEventTracker.trackEventTypeAppNameResume()
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
