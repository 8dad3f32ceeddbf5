package com.zenvitec.buzzad.benefit.nativead.domain

import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentClickEvent
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.PriorityContentResponse

/**
 * What an overlay shows: a Lottie animation (from imageUrl, or the SDK's own when it is null), and
 * where a tap on it leads.
 */
data class NativeOverlayContent(
    val imageUrl: String?,
    val deeplink: String?,
    val contentType: String?,
) {
    companion object {
        /** The SDK's own animation, leading to the feed, for when the server cannot answer. */
        val localDefault = NativeOverlayContent(null, null, "local_default")

        fun fromPriorityContentResponse(response: PriorityContentResponse) =
            NativeOverlayContent(response.content.imageUrl, response.content.deeplink, response.content.contentType)
    }
}

/** The overlay's remote config of a native unit; off until it is fetched. */
data class OverlayConfig(
    val isEnabled: Boolean = false,
    val displayIntervalSec: Int = 0,
    val offRevenueTypes: List<String> = emptyList(),
    val entryId: String? = null,
)

interface OverlayConfigProvider {
    suspend fun getOverlayConfig(): OverlayConfig
}

interface RemoteConfigRepository {
    suspend fun isAutoRefreshEnabled(): Boolean
}

/** What the overlay remembers between shows: the server's cursor, the last tap and close time. */
interface NativeOverlayRepository {
    fun loadLastPriorityContentCursor(): String?

    fun saveLastPriorityContentCursor(cursor: String?)

    fun loadLastClickEvent(): PriorityContentClickEvent?

    fun saveLastClickEvent(event: PriorityContentClickEvent)

    fun loadLastClosedTimestamp(): Long

    fun saveLastClosedTimestamp(timestamp: Long)
}
