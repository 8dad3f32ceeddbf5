package com.zenvitec.buzzad.benefit.core.application

import com.zenvitec.buzzad.benefit.BenefitBI

/** Sends the BI event of an activity that the user sees, telling the SDK's own screens (BUZZAD) from the app's (PUBLISHERAPP). */
class ApplicationEventTracker {
    enum class EventType { BUZZAD, PUBLISHERAPP }

    fun trackEvent(eventType: EventType, activityName: String) {
        BenefitBI.trackEvent(null, "daily_active_user", eventType.name.lowercase(), mapOf("activity_name" to activityName))
    }
}
