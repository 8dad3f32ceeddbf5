package com.zenvitec.buzzad.benefit.pop.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** Sends pop's events to the SDK's BI log under the pop unit. */
class PopEventTracker(private val unitId: String) {
    enum class EventType { SHOW, CLICK, POP_SERVICE_NOTI_CLICK }

    enum class EventName { FEED, POP, NOTIFICATION }

    enum class EventAttributeKey(private val key: String) {
        POP_SESSION_ID("pop_session_id");

        override fun toString() = key
    }

    @JvmOverloads
    fun trackEvent(type: EventType, name: EventName, attributes: Map<String, Any>? = null) {
        BenefitBI.trackEvent(unitId, type.name, name.name, HashMap(attributes ?: emptyMap()))
    }
}
