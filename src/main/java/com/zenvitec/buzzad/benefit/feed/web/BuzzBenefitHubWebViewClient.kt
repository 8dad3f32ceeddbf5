/*
 * Turns the loss of a WebView's renderer process into a WebViewError code and hands it to the
 * callback supplied at construction. It also keeps link navigation inside the same WebView by
 * loading each non-null URL itself.
 */
package com.zenvitec.buzzad.benefit.feed.web

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenvitec.buzzlib.logger.BuzzLog

internal class BuzzBenefitHubWebViewClient(
    private val onRenderProcessGoneHandler: (errorCode: Int) -> Unit,
) : WebViewClient() {
    companion object {
        private const val TAG = "BenefitHubWebViewClient"
    }

    /**
     * On API 26 and above, a non-null detail tells a crash apart from a kill by the system. On
     * older APIs, or when detail is null, the code falls back to RENDER_PROCESS_GONE. Returning
     * true tells WebView the app has handled the loss, which leaves the handler responsible for
     * the dead WebView.
     */
    override fun onRenderProcessGone(
        wv: WebView?,
        detail: RenderProcessGoneDetail?,
    ): Boolean {
        val error = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            detail?.let {
                val priority =
                    when (it.rendererPriorityAtExit()) {
                        WebView.RENDERER_PRIORITY_WAIVED -> "RENDERER_PRIORITY_WAIVED"
                        WebView.RENDERER_PRIORITY_BOUND -> "RENDERER_PRIORITY_BOUND"
                        WebView.RENDERER_PRIORITY_IMPORTANT -> "RENDERER_PRIORITY_IMPORTANT"
                        else -> "UNKNOWN"
                    }
                BuzzLog.e(TAG, "WebView render process gone. didCrash=${it.didCrash()}, $priority(${it.rendererPriorityAtExit()})\n$it")

                if (it.didCrash()) WebViewError.RENDER_PROCESS_CRASH else WebViewError.RENDER_PROCESS_KILLED_BY_SYSTEM
            }
        } else {
            BuzzLog.e(TAG, "WebView render process gone. $detail")
            null
        } ?: WebViewError.RENDER_PROCESS_GONE
        onRenderProcessGoneHandler(error.errorCode)
        return true
    }

    /**
     * Reduces the request-based callback to its URL string so both overloads share one path.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean = shouldOverrideUrlLoading(view, request?.url?.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?,
    ): Boolean {
        // Returning false for a null view or URL lets WebView carry on with its default handling.
        // Returning true after loadUrl cancels the original navigation, so the page is loaded
        // once, through this explicit call.
        if (view == null) return false
        if (url == null) return false
        view.loadUrl(url)
        return true
    }
}
