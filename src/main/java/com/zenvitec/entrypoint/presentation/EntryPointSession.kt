package com.zenvitec.entrypoint.presentation

import android.content.Context
import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.entrypoint.BuzzEntryPointType
import com.zenvitec.entrypoint.domain.model.EntryPointItem
import java.util.UUID

/**
 * One showing of an entry-point view. Each item's view is sent to BI once per session, each click every time.
 */
class EntryPointSession(private val type: BuzzEntryPointType) {
    private var sessionId: String? = null
    private val viewedIds = mutableSetOf<String>()

    fun manageSession(context: Context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString()
            viewedIds.clear()
        }
    }

    fun trackExternalEntryView(item: EntryPointItem) {
        val session = sessionId ?: return
        if (!viewedIds.add(item.id)) return
        BenefitBI.trackEvent(
            null,
            "entry_point",
            "view",
            mapOf("entry_point_type" to type.name, "entry_point_id" to item.id, "session_id" to session),
        )
    }

    fun trackExternalEntryClick(item: EntryPointItem) {
        BenefitBI.trackEvent(
            null,
            "entry_point",
            "click",
            mapOf("entry_point_type" to type.name, "entry_point_id" to item.id, "session_id" to (sessionId ?: "")),
        )
    }
}
