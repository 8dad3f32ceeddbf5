/*
 * Keeps AdSession.isInBackground in step with the app lifecycle: onStop sets it, and onCreate and
 * onStart clear it. On the first onStart after a stop, the web view runs the JavaScript refresh
 * function that adConfig names.
 */
package kr.veltefen.naswallkit.ui.webview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kr.veltefen.naswallkit.obfuscated.AdSession

class NasWallWebViewContainerAppLifecycleObserver(
    private val container: AdSession
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        container.isInBackground = false
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // 백그라운드에서 돌아온 경우 웹뷰에 새로고침 함수를 호출한다.
        if (container.isInBackground) {
            // If adConfig is null, no refresh runs, but the flag is still cleared below.
            container.adConfig?.run {
                container.webView.loadUrl("javascript:${refreshFn}()")
            }
        }
        container.isInBackground = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        container.isInBackground = true
    }
}
