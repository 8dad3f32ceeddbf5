/*
 * Models a closed set of actions as a sealed hierarchy: each variant passes a fixed action-name
 * string and its request id to the base class and carries its own payload fields. Code that
 * handles a WebAction can use an exhaustive when over these variants, and Unknown is the one
 * variant with no per-instance data.
 */
package com.zenvitec.buzzad.benefit.feed.model

/**
 * requestId is open so each data subclass can redeclare it as a constructor property, which makes
 * it part of that subclass's equals, hashCode, toString and copy.
 */
sealed class WebAction(
    val name: String,
    open val requestId: String,
) {
    data class OpenExternalBrowser(
        override val requestId: String,
        val url: String,
    ) : WebAction("openExternalBrowser", requestId)

    data class RequestAdIdPermission(override val requestId: String) : WebAction("requestAdIdPermission", requestId)

    data class OpenAdIdPermissionSetting(override val requestId: String) : WebAction("openAdIdPermissionSetting", requestId)

    /**
     * The placement ids are held as an ordered list, and the context defaults to null so callers
     * may omit it.
     */
    data class LoadZenrovelInterstitialAd(
        override val requestId: String,
        val orderedPlacementIdList: List<String>,
        val biMediationPipelineContext: Any? = null,
    ) : WebAction("loadZenrovelInterstitialAd", requestId)

    data class OpenZenrovelInterstitialAd(
        override val requestId: String,
        val orderedPlacementIdList: List<String>,
        val biMediationPipelineContext: Any? = null,
    ) : WebAction("openZenrovelInterstitialAd", requestId)

    data class CloseTab(override val requestId: String) : WebAction("closeTab", requestId)

    data class OpenPop(override val requestId: String) : WebAction("openPop", requestId)

    data class PerformHapticPattern(
        override val requestId: String,
        val pattern: List<HapticItem>,
    ) : WebAction("performHapticPattern", requestId) {
        data class HapticItem(
            val duration: Long,
            val amplitude: Int,
        )
    }

    data class Share(
        override val requestId: String,
        val url: String,
    ) : WebAction("share", requestId)

    data class ToggleBuzzBanner(
        override val requestId: String,
        val showBuzzBanner: Boolean,
    ) : WebAction("toggleBuzzBanner", requestId)

    data class OpenNewTab(
        override val requestId: String,
        val url: String,
    ) : WebAction("openNewTab", requestId)

    /**
     * Unknown is a single shared object, so its requestId is always the empty string.
     */
    object Unknown : WebAction("unknown", "")
}
