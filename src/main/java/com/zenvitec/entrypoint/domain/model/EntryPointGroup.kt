package com.zenvitec.entrypoint.domain.model

/** The entry points shown together in one banner or bottom sheet, in their order. */
data class EntryPointGroup(
    val id: String,
    val entryPoints: List<EntryPointItem>,
) {
    fun canShow(): Boolean = entryPoints.any { it.canShow() }
}
