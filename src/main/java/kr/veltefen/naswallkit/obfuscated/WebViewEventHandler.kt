/*
 * Updates the dispatcher's session on page events from the web client. Native ad types show their
 * container when a page is revealed. The embedded offer wall instead tracks whether its page is
 * loaded, setting pageLoaded on finish and clearing it on reveal.
 */
package kr.veltefen.naswallkit.obfuscated

import android.view.View

class WebViewEventHandler(
    val webView: NasWebView
) {
    fun onPageFinished(sender: NasWallWebClient) {
        webView.listener.apply {
            /// 네이티브 종류는 페이지 로드가 끝나면 컨테이너를 숨김
            if (session.adType.isNative) {
                // GONE also removes the container from layout, not just from view.
                session.container.visibility = View.GONE

            } else {
                if (session.adType in listOf(
                        ApiKind.EMBED_OFFER_WALL,
                    )) {
                    // Among non-native types, only EMBED_OFFER_WALL tracks pageLoaded; the others
                    // are left unchanged.
                    session.pageLoaded = true
                }
            }
        }
    }

    fun onPageStarted(sender: NasWallWebClient) {}

    fun onPageRevealed(sender: NasWallWebClient) {
        webView.listener.apply {
            if (session.adType.isNative) {
                session.container.visibility = View.VISIBLE
            } else {
                if (session.adType in listOf(
                        ApiKind.EMBED_OFFER_WALL,
                    )) {
                    // A reveal resets pageLoaded to false for the embedded offer wall.
                    session.pageLoaded = false
                }
            }
        }
    }
}
