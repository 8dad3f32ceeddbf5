package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.Launcher

/** Shows an HTML ad: its creative's page in a WebView. */
class HtmlAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnHtmlAdEventListener {
        fun onLoaded()

        fun onError()
    }

    private var webView: WebView? = null
    private var listener: OnHtmlAdEventListener? = null
    private var sessionId: String? = null
    private var launcher: Launcher? = null

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setLauncher(launcher: Launcher) {
        this.launcher = launcher
    }

    fun setOnHtmlAdEventListener(listener: OnHtmlAdEventListener) {
        this.listener = listener
    }

    fun show(ad: Ad) {
        val url = ad.creative?.clickUrl ?: run {
            listener?.onError()
            return
        }
        val view = webView ?: WebView(context).also {
            webView = it
            addView(it)
        }
        view.webViewClient = object : WebViewClient() {
            private var failed = false

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                failed = true
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                if (request.isForMainFrame) failed = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (failed) listener?.onError() else listener?.onLoaded()
            }
        }
        view.loadUrl(url)
    }

    fun onDestroy() {
        webView?.destroy()
        webView = null
    }
}
