/*
 * WebView whose constructor attaches a NasWallWebClient and a NasWebChromeClient, both wrapping
 * this view, so page and window events can reach the RequestDispatcher held in listener. Settings
 * turn on JavaScript, DOM storage, file and content access, wide viewport and overview mode.
 * Caching is off, and pinch zoom is allowed without on-screen buttons. Touch presses and releases
 * give the view focus when it lacks it.
 */
package kr.veltefen.naswallkit.obfuscated

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
class NasWebView : WebView {
    var lastLoadUrl: String? = null
    val listener: RequestDispatcher

    constructor(context: Context, listener: RequestDispatcher): super(context) {
        this.listener = listener
        this.webViewClient = NasWallWebClient(WebViewEventHandler(this))
        this.webChromeClient = NasWebChromeClient(Wrapper(this))

        // Remote debugging follows the app's debuggable flag. The call is static, so it applies to
        // every WebView in the process.
        setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        // An initial scale of 1 percent, together with overview mode, starts the page zoomed out
        // to its width.
        setInitialScale(1)
        setScrollBarStyle(33554432)
        isScrollbarFadingEnabled = true

        settings.apply {
            with (this) {
                // saveFormData is deprecated from O, so it is set only below that level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    saveFormData = false
                }
                setGeolocationEnabled(false)
                allowContentAccess = true

                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true

                useWideViewPort = true

                setSupportMultipleWindows(false)

                setSupportZoom(true)
                builtInZoomControls = true

                loadWithOverviewMode = true
                loadsImagesAutomatically = true

                allowFileAccess = true

                cacheMode = WebSettings.LOAD_NO_CACHE
                domStorageEnabled = true
            }
        }
        // Runs after builtInZoomControls is enabled, so pinch zoom stays while the on-screen
        // buttons are hidden.
        disableZoomControls()
    }

    private fun disableZoomControls() {
        settings.displayZoomControls = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                // Requests focus only when the view does not already have it.
                if (!hasFocus()) {
                    requestFocus(View.FOCUS_DOWN or View.FOCUS_UP)
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
