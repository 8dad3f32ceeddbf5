package com.zenvitec.buzzad.benefit.nativead.infrastructure

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.nativead.domain.OverlayConfig
import com.zenvitec.buzzad.benefit.nativead.domain.OverlayConfigProvider
import com.zenvitec.buzzad.benefit.nativead.domain.RemoteConfigRepository
import com.zenvitec.lib.config.RemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A native unit's remote configs: the overlay's, the refresh after participation and the
 * native-to-hub route. Without a unit (or before the SDK starts) everything is off.
 */
class NativeRemoteConfig(private val unitId: String? = null) : RemoteConfigRepository, OverlayConfigProvider {
    private fun remoteConfig(): RemoteConfig? =
        unitId?.takeIf { BuzzAdBenefitBase.isInitialized() }?.let { BuzzAdBenefitBase.getInstance().getRemoteConfig(it) }

    private suspend fun updatedRemoteConfig(): RemoteConfig? = withContext(Dispatchers.IO) {
        remoteConfig()?.also { config -> if (config.isUpdateRequired) runCatching { config.update().blockingAwait() } }
    }

    override suspend fun getOverlayConfig(): OverlayConfig {
        val config = updatedRemoteConfig() ?: return OverlayConfig()
        return OverlayConfig(
            isEnabled = config.getBoolean("buzzad_native_overlay_enabled", false),
            displayIntervalSec = displayIntervalSec(),
            offRevenueTypes = config.getString("buzzad_native_overlay_off_revenue_types", "").split(",").filter { it.isNotBlank() },
            entryId = config.getString("buzzad_native_overlay_entry_id", "").ifEmpty { null },
        )
    }

    /** The last fetched value, without asking the server. */
    fun displayIntervalSec(): Int = remoteConfig()?.getLong("buzzad_native_overlay_display_interval_sec", 0L)?.toInt() ?: 0

    override suspend fun isAutoRefreshEnabled(): Boolean =
        updatedRemoteConfig()?.getBoolean("buzzad_native2_auto_refresh_enabled", true) ?: false

    suspend fun isNativeToHubEnabled(): Boolean =
        updatedRemoteConfig()?.getBoolean("buzzad_native_to_hub_enabled", false) ?: false

    fun nativeToHubRoutePath(): String = remoteConfig()?.getString("buzzad_native_to_hub_route_path", "") ?: ""
}
