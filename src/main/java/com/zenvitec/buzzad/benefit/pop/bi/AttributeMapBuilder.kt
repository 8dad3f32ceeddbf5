package com.zenvitec.buzzad.benefit.pop.bi

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopMenu
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView

/** Builds the attributes pop's BI events carry. */
interface AttributeMapBuilder {
    fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any>
    fun buildPurposeScreenAttributeMap(popParams: PopParams): Map<String, Any>
    fun buildIconAttributeMap(context: Context, popConfig: PopConfig?, popMenu: PopMenu?): Map<String, Any>
    fun buildMessageAttributeMap(popMessageView: PopMessageView?): Map<String, Any>
}

class AttributeMapBuilderImpl : AttributeMapBuilder {
    override fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any> =
        popEventSession?.let { mapOf(PopEventTracker.EventAttributeKey.POP_SESSION_ID.toString() to it.id.toString()) } ?: emptyMap()

    /** What pop was shown for: where the request came from, and whether it opens the feed. */
    override fun buildPurposeScreenAttributeMap(popParams: PopParams): Map<String, Any> =
        mapOf("purpose" to (popParams.entryPoint?.type?.name ?: "UNKNOWN"), "open_feed" to popParams.openFeed)

    /** The icon class and the resource it shows, named where it is a resource. */
    override fun buildIconAttributeMap(context: Context, popConfig: PopConfig?, popMenu: PopMenu?): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        popMenu?.let { map["icon_type"] = it.javaClass.simpleName }
        popMenu?.currentIconRes?.let { res ->
            map["icon"] = runCatching { context.resources.getResourceEntryName(res) }.getOrDefault(res.toString())
        }
        return map
    }

    override fun buildMessageAttributeMap(popMessageView: PopMessageView?): Map<String, Any> =
        popMessageView?.let { mapOf("message_type" to it.javaClass.simpleName, "message" to (it.message ?: "")) } ?: emptyMap()
}
