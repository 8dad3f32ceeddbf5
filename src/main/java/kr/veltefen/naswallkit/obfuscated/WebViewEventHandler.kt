package kr.veltefen.naswallkit.obfuscated

import android.view.View

internal class WebViewEventHandler(
    val webView: NasWebView
) {
    /**
     * Native kinds hide their container once loading finishes; EMBED_OFFER_WALL is paused instead;
     * other kinds are left as they are.
     */
    fun onPageFinished(sender: NasWallWebClient) {
        webView.listener.apply {
            /// 네이티브 종류는 페이지 로드가 끝나면 컨테이너를 숨김
            if (host.kind.isNative) {
                host.container.visibility = View.GONE

            } else {
                if (host.kind in listOf(
                        ApiKind.EMBED_OFFER_WALL,
                    )) {
                    host.paused = true
                }
            }
        }
    }

    fun onPageStarted(sender: NasWallWebClient) {}

    /**
     * Undoes onPageFinished: native kinds show the container again and EMBED_OFFER_WALL is
     * unpaused.
     */
    fun onPageRevealed(sender: NasWallWebClient) {
        webView.listener.apply {
            if (host.kind.isNative) {
                host.container.visibility = View.VISIBLE
            } else {
                if (host.kind in listOf(
                        ApiKind.EMBED_OFFER_WALL,
                    )) {
                    host.paused = false
                }
            }
        }
    }
}
