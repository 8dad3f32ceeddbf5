/*
 * Chrome client for NasWebView that reaches the ad session through the Wrapper chain. Closing a
 * window reports the session to its listener through onShown. A full-screen custom view is handled
 * only when it is a FrameLayout holding a focused VideoView: the video is detached, given
 * listeners and started directly. JS alerts otherwise follow default handling, and every console
 * message is consumed.
 */
package kr.veltefen.naswallkit.obfuscated

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * Reaches the host session through Wrapper.inner.listener.session.
 */
internal class NasWebChromeClient(
    private val listener: Wrapper
) : WebChromeClient() {
    override fun onCloseWindow(view: WebView?) {
        // Passes the session itself as the sender, so the listener can tell which session closed.
        listener.inner.listener.session.listener.onShown(listener.inner.listener.session)

        super.onCloseWindow(view)
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        view?.let {
            AlertDialog.Builder(view.context)
                .setMessage(message)
                .setPositiveButton("확인", this::onAlertConfirmed)
        }
        return super.onJsAlert(view, url, message, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Handles only a FrameLayout whose focused child is a VideoView. Any other custom view is
        // ignored, and callback is never invoked.
        if (view is FrameLayout) {
            val frame = view as ViewGroup
            if (frame.focusedChild is VideoView) {
                val videoView = frame.focusedChild as VideoView
                // The VideoView is detached from the frame before it is started.
                frame.removeView(videoView)

                with(listener.inner.listener) {
                    videoView.setOnPreparedListener { mp ->

                    }

                    videoView.setOnCompletionListener { mp ->
                        mp.stop()

                        super@NasWebChromeClient.onHideCustomView()
                    }

                    videoView.setOnErrorListener { mp, what, extra ->
                        false
                    }

                    videoView.start()
                }
            }
        }
    }

    private fun onAlertConfirmed(dialog: DialogInterface?, which: Int) {

    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Returning true marks every console message as handled, so none reach the default console
        // logging.
        return true
    }
}
