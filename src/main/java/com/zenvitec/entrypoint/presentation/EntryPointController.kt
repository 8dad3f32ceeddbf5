package com.zenvitec.entrypoint.presentation

import com.zenvitec.entrypoint.domain.model.EntryPointGroup
import com.zenvitec.entrypoint.domain.model.EntryPointItem

/**
 * Chooses which items of a group are shown: the banner shows every item that can show now, the
 * bottom sheet one target item at a time, moving on after each dismissal.
 */
class EntryPointController(
    private val group: EntryPointGroup,
    private val preferences: EntryPointPreferences? = null,
) {
    private var targetIndex = preferences?.getTargetIndex(group.id) ?: 0

    fun getCanShowEntryPointGroup(): List<EntryPointItem> = group.entryPoints.filter { it.canShow() }

    fun getTargetEntryPointItem(): EntryPointItem? {
        val items = getCanShowEntryPointGroup()
        if (items.isEmpty()) return null
        return items[targetIndex % items.size]
    }

    fun prepareNextItem() {
        val count = getCanShowEntryPointGroup().size
        targetIndex = if (count == 0) 0 else (targetIndex + 1) % count
        preferences?.setTargetIndex(group.id, targetIndex)
    }
}
