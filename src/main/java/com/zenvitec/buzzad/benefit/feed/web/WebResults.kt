package com.zenvitec.buzzad.benefit.feed.web

import android.webkit.WebChromeClient
import org.json.JSONObject

/** The outcome of a hub page's request to the app. */
sealed class ActionResult {
    data class Success(val data: String?) : ActionResult()
    data class Failure(val error: String?) : ActionResult()
}

/** The answer handed back to the page through window.zenvitecSdk.handleResponse. */
data class NativeResponse(val requestId: String, val data: String?, val error: String?) {
    fun toJsonObject(): JSONObject = JSONObject().apply {
        put("requestId", requestId)
        put("data", data ?: JSONObject.NULL)
        put("error", error ?: JSONObject.NULL)
    }
}

enum class WebViewError(val errorCode: Int) {
    RENDER_PROCESS_CRASH(1001),
    RENDER_PROCESS_KILLED_BY_SYSTEM(1002),
    RENDER_PROCESS_GONE(1003),
    INVALID_URL(1004),
}

internal class BuzzBenefitHubWebChromeClient : WebChromeClient()
