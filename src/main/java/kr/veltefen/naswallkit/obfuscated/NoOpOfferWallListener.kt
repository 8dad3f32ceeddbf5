/*
 * Implements the AdEventListener callbacks with empty bodies, so an AdSession given this listener
 * acts on none of its shown, closed, error, message or lifecycle events.
 */
package kr.veltefen.naswallkit.obfuscated

import androidx.lifecycle.DefaultLifecycleObserver
import kr.veltefen.naswallkit.define.NasWallError

class NoOpOfferWallListener : AdEventListener {
    override fun onShown(sender: AdSession) {}
    override fun onClosed(sender: AdSession) {}
    override fun onError(
        sender: AdSession,
        error: NasWallError,
    ) {}

    override fun onMessage(
        sender: AdSession,
        color: String,
    ) {}

    override fun onShownWithLifecycle(
        sender: AdSession,
        observer: DefaultLifecycleObserver,
    ) {}
}
