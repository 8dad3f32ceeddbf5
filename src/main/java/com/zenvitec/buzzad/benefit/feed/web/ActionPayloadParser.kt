/*
 * Turns a string message from the web page's JS bridge into a typed WebAction. parse first removes
 * one outer pair of quotes around a braced payload and unescapes backslash sequences. It then
 * reads the result as JSON and dispatches on the "name" field, using the private helpers to pull
 * nested fields for the interstitial-ad and haptic actions. Each helper catches its own failures,
 * logs them, and returns an empty list or null instead. Input that cannot be parsed becomes an
 * empty object, so it ends up as WebAction.Unknown.
 */
package com.zenvitec.buzzad.benefit.feed.web

import com.zenvitec.buzzad.benefit.feed.interstitial.InterstitialAdDto
import com.zenvitec.buzzad.benefit.feed.model.WebAction
import com.zenvitec.buzzlib.logger.BuzzLog
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Parses JS bridge string payloads into typed [WebAction] instances.
 *
 * Payloads may arrive wrapped in quotes and carry escape sequences.
 * This parser normalizes those cases and extracts the fields used by [WebAction].
 */
internal object ActionPayloadParser {

    /**
     * ignoreUnknownKeys lets each interstitial ad object carry fields that InterstitialAdDto does
     * not declare without failing the whole decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * getJSONObject throws when the key is missing or is not an object, so both cases end up as
     * null here rather than stopping the action from being built.
     */
    private fun parseBiMediationPipelineContext(data: JSONObject): JSONObject? = try {
        data.getJSONObject("bi_mediation_pipeline_context")
    } catch (e: Exception) {
        BuzzLog.d("ActionPayloadParser", "biMediationPipelineContext not found or invalid: $e")
        null
    }

    /**
     * Reads the "data" array of the top-level message. Each element needs a long "duration" and an
     * int "amplitude". A bad element is logged and skipped while the others are kept, so
     * [{duration:100,amplitude:200},{duration:"x"}] gives one item. A missing or non-array "data"
     * gives an empty list.
     */
    private fun parseHapticPattern(jsonObject: JSONObject): List<WebAction.PerformHapticPattern.HapticItem> {
        val result: MutableList<WebAction.PerformHapticPattern.HapticItem> = mutableListOf()
        try {
            val dataArray = jsonObject.getJSONArray("data")
            for (i in 0 until dataArray.length()) {
                try {
                    val item = dataArray.getJSONObject(i)
                    val duration = item.getLong("duration")
                    val amplitude = item.getInt("amplitude")
                    result.add(WebAction.PerformHapticPattern.HapticItem(duration, amplitude))
                } catch (e: Exception) {
                    BuzzLog.w(
                        "ActionPayloadParser",
                        "Failed to parse haptic item at index $i: ${e.message}"
                    )
                }
            }
        } catch (e: Exception) {
            BuzzLog.e("ActionPayloadParser", "Failed to parse haptic pattern: ${e.message}")
        }
        return result
    }

    /**
     * Drops ads whose order is 0 or negative, then sorts by order and keeps only the placement
     * ids. For example, A(order 2), B(order 0), C(order 1) becomes [C, A]. sortedBy is stable, so
     * ads with equal order keep their array order. optJSONArray returns null for a missing or
     * non-array key, which gives an empty list.
     */
    private fun parseOrderedPlacementIdList(data: JSONObject): List<String> {
        val dtoList: MutableList<InterstitialAdDto> = mutableListOf()

        val jsonArray = data.optJSONArray("interstitial_ads") ?: run {
            BuzzLog.d("ActionPayloadParser", "interstitial_ads array not found or invalid")
            return emptyList()
        }

        for (i in 0 until jsonArray.length()) {
            try {
                // Each element is written back to a string so the kotlinx decoder can read it. An
                // element that fails decoding is skipped, and the rest are still collected.
                val dtoJsonStr = jsonArray.getJSONObject(i).toString()
                val dto = json.decodeFromString<InterstitialAdDto>(dtoJsonStr)
                dtoList.add(dto)
            } catch (e: Exception) {
                BuzzLog.d("ActionPayloadParser", "Failed to parse interstitial ad dto: $e")
            }
        }

        return dtoList
            .filter { it.order > 0 }
            .sortedBy { it.order }
            .map { it.placementId }
    }

    fun parse(message: String): WebAction {
        // Rewrites "{...}" to {...} only when the whole message starts with a quote plus brace and
        // ends with a brace plus quote. Because '.' does not match line breaks, a message
        // containing a raw newline is left unchanged by this step.
        val normalized = Regex("^\"\\{(.*)\\}\"$").replace(message, "{$1}")
        // Unescape backslash sequences left over from a stringified payload
        val cleaned = Regex("\\\\[\"\\\\nt/r]").replace(normalized) { match ->
            when (match.value) {
                "\\\"" -> "\""
                "\\\\" -> "\\"
                "\\n" -> "\n"
                "\\t" -> "\t"
                "\\/" -> "/"
                "\\r" -> "\r"
                else -> match.value
            }
        }

        // If parsing fails, an empty object stands in, so every later lookup behaves as missing
        // and the result is WebAction.Unknown.
        val obj: JSONObject = try { JSONObject(cleaned) } catch (_: Exception) { JSONObject() }
        // getString throws on a missing key. A message without name or requestId therefore gets ""
        // for it instead of failing.
        val name: String = try { obj.getString("name") ?: "" } catch (_: Exception) { "" }
        val requestId: String = try { obj.getString("requestId") ?: "" } catch (_: Exception) { "" }

        // Any name not listed here, including the "" produced by a missing or unparsable name,
        // maps to WebAction.Unknown.
        return when (name) {
            "closeTab" -> WebAction.CloseTab(requestId = requestId)
            "openExternalBrowser" -> {
                // The URL is taken as a plain string from "data". If it is absent, the action is
                // still created, with an empty url.
                val data: String = try { obj.getString("data") ?: "" } catch (_: Exception) { "" }
                WebAction.OpenExternalBrowser(requestId = requestId, url = data)
            }
            "openNewTab" -> {
                val data: String = try { obj.getString("data") ?: "" } catch (_: Exception) { "" }
                WebAction.OpenNewTab(requestId = requestId, url = data)
            }
            "requestAdIdPermission" -> WebAction.RequestAdIdPermission(requestId = requestId)
            "share" -> {
                val data: String = try { obj.getString("data") ?: "" } catch (_: Exception) { "" }
                WebAction.Share(requestId = requestId, url = data)
            }
            "loadZenrovelInterstitialAd" -> {
                // A missing or non-object "data" becomes an empty object, so the helpers return an
                // empty placement list and a null context.
                val data: JSONObject = obj.optJSONObject("data") ?: JSONObject()
                val placementIdList: List<String> = parseOrderedPlacementIdList(data)
                val biMediationPipelineContext: JSONObject? = parseBiMediationPipelineContext(data)
                WebAction.LoadZenrovelInterstitialAd(
                    requestId = requestId,
                    orderedPlacementIdList = placementIdList,
                    biMediationPipelineContext = biMediationPipelineContext,
                )
            }
            "openZenrovelInterstitialAd" -> {
                val data: JSONObject = obj.optJSONObject("data") ?: JSONObject()
                val placementIdList: List<String> = parseOrderedPlacementIdList(data)
                val biMediationPipelineContext: JSONObject? = parseBiMediationPipelineContext(data)
                WebAction.OpenZenrovelInterstitialAd(
                    requestId = requestId,
                    orderedPlacementIdList = placementIdList,
                    biMediationPipelineContext = biMediationPipelineContext,
                )
            }
            "performHapticPattern" -> {
                // Passes the whole message, not a nested object, because parseHapticPattern reads
                // the "data" array itself.
                val hapticItems: List<WebAction.PerformHapticPattern.HapticItem> = parseHapticPattern(obj)
                WebAction.PerformHapticPattern(requestId = requestId, pattern = hapticItems)
            }
            "openPop" -> WebAction.OpenPop(requestId = requestId)
            "openAdIdPermissionSetting" -> WebAction.OpenAdIdPermissionSetting(requestId = requestId)
            "toggleBuzzBanner" -> {
                // A missing or non-boolean "data" hides the banner by defaulting to false.
                val data: Boolean = try { obj.getBoolean("data") } catch (_: Exception) { false }
                WebAction.ToggleBuzzBanner(requestId = requestId, showBuzzBanner = data)
            }
            else -> WebAction.Unknown
        }
    }
}
