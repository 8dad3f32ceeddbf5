/*
 * Keeps the wall screen's session, back callback, lifecycle observer and status-bar color across
 * activity recreation, and tears them down in onCleared.
 */
package kr.veltefen.naswallkit.obfuscated

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel

internal class WallViewModel : ViewModel() {
    var ready = false
    var loaded = false

    var lifecycleObserver: DefaultLifecycleObserver? = null
    var host: AdSession? = null
    var backCallback: BackPressCallback2? = null
    var statusBarColor: String? = null
    var cleanupAction: (() -> Unit)? = null

    override fun onCleared() {
        super.onCleared()
        // Runs before the references are nulled, so the cleanup action can still reach host and
        // the others.
        cleanupAction?.invoke()
        loaded = false
        host = null
        ready = false
        // Unregisters the callback from its dispatcher, so it does not outlive the view model.
        backCallback?.remove()
        backCallback = null
        lifecycleObserver = null
        statusBarColor = null
        cleanupAction = null
    }
}
