package com.zenvitec.buzzad.benefit.presentation.feed.data.dto

import com.google.gson.annotations.SerializedName

/** The feed layout of a unit as the server sends it, good until expiresAt (epoch milliseconds). */
class FeedRemoteConfigResponse(
    @SerializedName("config") val config: FeedRemoteConfigDto,
    @SerializedName("expires_at") val expiresAt: Long,
)

class FeedRemoteConfigDto(
    @SerializedName("tabs") val tabs: List<FeedTabDto>,
    @SerializedName("auto_loading_enabled") val autoLoadingEnabled: Boolean,
)

/** A tab, or a filter of a tab: the ads and articles it shows. */
class FeedTabDto(
    @SerializedName("name") val name: String,
    @SerializedName("filter_ui_enabled") val filterUiEnabled: Boolean,
    @SerializedName("filters") val filters: List<FeedTabDto>?,
    @SerializedName("revenue_types") val revenueTypes: List<String>?,
    @SerializedName("categories") val categories: List<String>?,
    @SerializedName("cps_categories") val cpsCategories: List<String>?,
    @SerializedName("load_article") val loadArticle: Boolean,
)
