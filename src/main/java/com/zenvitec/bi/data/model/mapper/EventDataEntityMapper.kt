package com.zenvitec.bi.data.model.mapper

import com.google.gson.Gson
import com.zenvitec.bi.entity.Event
import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity
import java.util.UUID

/** Makes the stored row of an event: a new id, its time, and the JSON that the BI server gets. */
class EventDataEntityMapper {
    private val gson = Gson()

    fun transform(event: Event): EventEntity {
        val id = UUID.randomUUID().toString()
        val json = linkedMapOf<String, Any?>(
            "id" to id, "app_id" to event.appId, "unit_id" to event.unitId,
            "type" to event.type, "name" to event.name, "timestamp" to event.timestamp,
            "attributes" to event.attributes,
        )
        return EventEntity(id, event.timestamp, gson.toJson(json))
    }
}
