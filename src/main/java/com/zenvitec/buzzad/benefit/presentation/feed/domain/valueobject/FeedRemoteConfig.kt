package com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigDto
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedTabDto

/** What one tab, under one filter, asks the server for. */
class FeedRequestData(
    val revenueTypes: Array<String>,
    val categories: Array<String>,
    val cpsCategories: Array<String>,
    val shouldLoadArticle: Boolean,
)

/**
 * A unit's feed layout: its tabs, each tab's filters and what each shows. The publisher's
 * FeedConfig can turn the tab and filter UI off.
 */
class FeedRemoteConfig(
    private val config: FeedRemoteConfigDto,
    private val tabUiEnabled: Boolean,
    private val filterUiEnabled: Boolean,
) {
    private val tabs: List<FeedTabDto> = if (tabUiEnabled) config.tabs else config.tabs.take(1)

    val tabNames: List<String> = tabs.map { it.name }

    val isTabUiEnabled: Boolean
        get() = tabUiEnabled && tabs.size > 1

    val isAutoLoadingEnabled: Boolean
        get() = config.autoLoadingEnabled

    fun getFilterNames(tabIndex: Int): List<String> = tabs.getOrNull(tabIndex)?.filters?.map { it.name }.orEmpty()

    fun isFilterUiEnabled(tabIndex: Int): Boolean =
        filterUiEnabled && tabs.getOrNull(tabIndex)?.let { it.filterUiEnabled && !it.filters.isNullOrEmpty() } == true

    /** Null for a tab that does not exist, or a filter that the tab does not have. */
    fun getRequestData(tabIndex: Int, filterName: String?): FeedRequestData? {
        val tab = tabs.getOrNull(tabIndex) ?: return null
        val source = if (filterName == null) tab else tab.filters?.firstOrNull { it.name == filterName } ?: return null
        return FeedRequestData(
            source.revenueTypes.orEmpty().toTypedArray(),
            source.categories.orEmpty().toTypedArray(),
            source.cpsCategories.orEmpty().toTypedArray(),
            source.loadArticle,
        )
    }
}
