/*
 * Turns preview message actions (show, close by countdown, icon touch or swipe) into
 * PopEventTracker events. Each public method only picks an EventType and hands off to sendEvent.
 * sendEvent chooses the event name from the runtime class of the message view and builds the
 * attribute map. A null or unrecognised view is reported under the generic POP name with session
 * attributes only, while the four known preview view types also get message attributes.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView

class CustomPreviewMessageBIUseCase constructor(
    private val eventTracker: PopEventTracker
) {

    /**
     * A fresh mutable map is built on every call, with session entries added first and message
     * entries after, so on a shared key the message value wins.
     */
    private fun sendEvent(
        popMessageView: PopMessageView?,
        eventType: PopEventTracker.EventType,
        popEventSession: PopEventSession?
    ) {
        val eventName = resolveEventName(popMessageView)
        // The POP branch skips buildMessageAttributeMap, so message attributes are requested only
        // for the four view types matched in resolveEventName. For example, a null view yields the
        // name POP and a map holding only the session entries.
        if (resolveEventName(popMessageView) == PopEventTracker.EventName.POP) {
            val attributes = mutableMapOf<String, Any>()
            attributes.putAll(eventTracker.buildSessionAttributeMap(popEventSession))
            eventTracker.trackEvent(eventType, eventName, attributes)
        } else {
            val attributes = mutableMapOf<String, Any>()
            attributes.putAll(eventTracker.buildSessionAttributeMap(popEventSession))
            attributes.putAll(eventTracker.buildMessageAttributeMap(popMessageView))
            eventTracker.trackEvent(eventType, eventName, attributes)
        }
    }

    fun trackPopCloseCountdownEvent(
        popMessageView: PopMessageView?,
        popEventSession: PopEventSession?
    ) {
        sendEvent(popMessageView, PopEventTracker.EventType.POP_CLOSE_COUNTDOWN, popEventSession)
    }

    fun trackPreviewCloseOnIconTouchEvent(
        popMessageView: PopMessageView?,
        popEventSession: PopEventSession?
    ) {
        sendEvent(
            popMessageView,
            PopEventTracker.EventType.POP_CLOSE_ICON_TOUCH,
            popEventSession
        )
    }

    fun trackPreviewSwipeToCloseEvent(
        popMessageView: PopMessageView?,
        popEventSession: PopEventSession?
    ) {
        sendEvent(
            popMessageView,
            PopEventTracker.EventType.POP_CLOSE_SWIPE,
            popEventSession
        )
    }

    fun trackShowEvent(
        popMessageView: PopMessageView?,
        popEventSession: PopEventSession?
    ) {
        sendEvent(popMessageView, PopEventTracker.EventType.SHOW, popEventSession)
    }

    /**
     * The when checks the types in order and returns on the first match, so a view that is an
     * instance of more than one listed class gets the name from the earlier branch.
     */
    private fun resolveEventName(popMessageView: PopMessageView?): PopEventTracker.EventName {
        return when (popMessageView) {
            is PopAdMessageView -> PopEventTracker.EventName.AD_PREVIEW
            is PopArticleMessageView -> PopEventTracker.EventName.CONTENT_PREVIEW
            is PopCustomMessageView -> PopEventTracker.EventName.CUSTOM_PREVIEW
            is PopPedometerMessageView -> PopEventTracker.EventName.PEDOMETER_PREVIEW
            else -> PopEventTracker.EventName.POP
        }
    }
}
