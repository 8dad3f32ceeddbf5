// Stand-in for the Zenrovel ad SDK's interstitial, which is not in the tree: it always answers "not integrated".
package com.zenvitec.buzzad.benefit.feed.interstitial

import android.app.Activity
import com.zenvitec.buzzad.benefit.feed.web.ActionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One interstitial placement that the hub page asks for, in the order it should be tried. */
@Serializable
data class InterstitialAdDto(
    val order: Int,
    @SerialName("placement_id") val placementId: String,
)

/**
 * Stands for the loader that shows the hub's interstitial ads through the Zenrovel ad SDK. That SDK
 * is not in the tree, so every request reports that no ad can be had.
 */
class ZenrovelInterstitialLoader(private val activity: Activity, private val scope: CoroutineScope) {
    fun onBackPressed() = Unit

    suspend fun loadZenrovelInterstitialAd(orderedPlacementIdList: List<String>, biMediationPipelineContext: Any?): ActionResult =
        noAd(orderedPlacementIdList)

    suspend fun openZenrovelInterstitialAd(orderedPlacementIdList: List<String>, biMediationPipelineContext: Any?): ActionResult =
        noAd(orderedPlacementIdList)

    private fun noAd(placements: List<String>): ActionResult =
        if (placements.isEmpty()) ActionResult.Failure("No placement id") else ActionResult.Failure("No ad: the Zenrovel SDK is not integrated")
}
