package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** The native ad views' BI events, sent through BenefitBI. */
object NativeEventTracker {
    enum class EventType { NATIVE_TO_FEED_OVERLAY_SHOW, NATIVE_TO_FEED_OVERLAY_CLICK }

    enum class EventName { FEED_ENTRY }

    enum class EventAttributeKey {
        OVERLAY_CONTENT_TYPE,
        NATIVE_TYPE,
        IS_BADGE_VISIBLE,
        ;

        override fun toString() = name.lowercase()
    }

    @JvmStatic
    fun trackEvent(unitId: String, type: EventType, name: EventName, extras: Map<String, Any?>) {
        BenefitBI.trackEvent(unitId, type.name.lowercase(), name.name.lowercase(), extras.filterValues { it != null }.mapValues { it.value!! })
    }
}
