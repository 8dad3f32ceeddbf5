/*
 * Turns ad-session events into effects on the activity and the caller. Errors and closes look up
 * the CallbackHolder registered under the activity's request ID in NasWallActivity.handlers. A
 * message carries a status-bar color that is applied to the window. Shown events either finish the
 * activity or register a lifecycle observer. Events for request IDs with no registered holder do
 * nothing.
 */
package kr.veltefen.naswallkit.obfuscated

import android.view.Window
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import kr.veltefen.naswallkit.NasWallActivity
import kr.veltefen.naswallkit.define.NasWallError

internal class WallEventBridge(
    private val viewModel: WallViewModel,
    private val activity: NasWallActivity,
    private val viewModelLazy: ViewModelLazy<WallViewModel>
) : AdEventListener {
    override fun onError(
        sender: AdSession,
        error: NasWallError
    ) {
        val requestId: Int = activity.requestId
        if (NasWallActivity.handlers.containsKey(requestId)) {
            val handler: CallbackHolder? = NasWallActivity.handlers[requestId]
            if (handler != null) {
                // Only reports the error; the activity stays open.
                handler.onFail?.invoke(error)
            }
        }
    }

    override fun onClosed(sender: AdSession) {
        // Marks the view model ready before success is reported.
        viewModel.ready = true

        val requestId = activity.requestId
        if (NasWallActivity.handlers.containsKey(requestId)) {
            val callbackHolder: CallbackHolder? = NasWallActivity.handlers[requestId]
            if (callbackHolder != null) {
                callbackHolder.onSuccess?.invoke()
            }
        }
    }

    override fun onMessage(
        sender: AdSession,
        color: String
    ) {
        // Resolves the view model through the lazy delegate, not the constructor field.
        val viewModel: WallViewModel = viewModelLazy.value
        // Stored in the view model, which outlives configuration changes.
        viewModel.statusBarColor = color

        val window: Window = activity.window
        NasWallUtils.applyWindowColor(window, color)
    }

    override fun onShownWithLifecycle(
        sender: AdSession,
        observer: DefaultLifecycleObserver
    ) {
        // Stored before registering, so onCleared can drop the reference later.
        viewModel.lifecycleObserver = observer

        val lifecycle: Lifecycle = activity.lifecycle
        val lifecycleObserver: DefaultLifecycleObserver? = viewModel.lifecycleObserver
        // Lifecycle ignores an observer that is already added.
        lifecycle.addObserver(lifecycleObserver!!)
    }

    override fun onShown(sender: AdSession) {
        // Ends the whole wall activity.
        activity.finish()
    }
}
