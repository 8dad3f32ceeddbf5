package com.zenvitec.buzzad.benefit.presentation.interstitial.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** Sends the interstitial's BI events for one unit. */
class BuzzInterstitialEventTracker(private val unitId: String) {
    enum class EventType(private val key: String) {
        INTERSTITIAL_SHOW("interstitial_show"),
        INTERSTITIAL_CLICK("interstitial_click");

        override fun toString() = key
    }

    enum class EventName(private val key: String) {
        FEED_ENTRY("feed_entry");

        override fun toString() = key
    }

    fun trackEvent(eventType: EventType, eventName: EventName) {
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), HashMap())
    }
}
