package com.zenvitec.buzzad.benefit.pop.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** Sends pop's events to the SDK's BI log under the pop unit. */
class PopEventTracker @JvmOverloads constructor(
    private val unitId: String,
    private val attributeMapBuilder: AttributeMapBuilder = AttributeMapBuilderImpl(),
) : AttributeMapBuilder by attributeMapBuilder {
    enum class EventType {
        SHOW, CLICK, DEBUG, POP_SERVICE_NOTI_CLICK, POP_CHANGE_TRANSLUCENT, POP_CHANGE_INVISIBLE, POP_CLOSE_DRAG,
        POP_CLOSE_COUNTDOWN, POP_CLOSE_ICON_TOUCH, POP_CLOSE_SWIPE, PEDOMETER_CLICK, PEDOMETER_COMPLETE, PEDOMETER_EARN,
    }

    enum class EventName {
        FEED, POP, INAPP_POP, NOTIFICATION, HOVER_VIEW_NULL, POP_STATE_HIDDEN, AD_PREVIEW, CONTENT_PREVIEW, CUSTOM_PREVIEW,
        PEDOMETER_PREVIEW, MILESTONE, REWARD, TUTORIAL,
    }

    enum class EventAttributeKey(private val key: String) {
        POP_SESSION_ID("pop_session_id");

        override fun toString() = key
    }

    @JvmOverloads
    fun trackEvent(type: EventType, name: EventName, attributes: Map<String, Any>? = null) {
        BenefitBI.trackEvent(unitId, type.name, name.name, HashMap(attributes ?: emptyMap()))
    }
}
