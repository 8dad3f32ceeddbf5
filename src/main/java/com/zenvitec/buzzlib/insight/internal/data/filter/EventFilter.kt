package com.zenvitec.buzzlib.insight.internal.data.filter

import com.zenvitec.buzzlib.insight.internal.data.model.event.EventEntity

/** Drops the repeats of an event within one batch, so that each event is stored once. */
class EventFilter {
    fun filterOut(events: Collection<EventEntity>): List<EventEntity> = events.distinctBy { it.id }
}
