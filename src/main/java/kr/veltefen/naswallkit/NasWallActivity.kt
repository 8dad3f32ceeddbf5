/*
 * Shows the wall in a full-screen activity whose session lives in a WallViewModel, so the session
 * outlives recreation of the activity. onCreate reads a request id and a type from the intent. It
 * then creates or reattaches the AdSession and wires back-press, inset and status-bar handling.
 * Last, it moves the session's view into a fresh root layout. The shared handlers map holds
 * callbacks keyed by request id. dispose, stored as the view model's cleanupAction, fires the
 * cancel callback and drops the entry and the lifecycle observer.
 */
package kr.veltefen.naswallkit

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelLazy
import kr.veltefen.naswallkit.obfuscated.AdSession
import kr.veltefen.naswallkit.obfuscated.ApiKind
import kr.veltefen.naswallkit.obfuscated.BackPressCallback2
import kr.veltefen.naswallkit.obfuscated.CallbackHolder
import kr.veltefen.naswallkit.obfuscated.CreationExtrasGetter
import kr.veltefen.naswallkit.obfuscated.DefaultFactoryGetter
import kr.veltefen.naswallkit.obfuscated.NasWallConfig
import kr.veltefen.naswallkit.obfuscated.NasWallUtils
import kr.veltefen.naswallkit.obfuscated.ViewModelStoreGetter
import kr.veltefen.naswallkit.obfuscated.WallEventBridge
import kr.veltefen.naswallkit.obfuscated.WallViewModel

class NasWallActivity : ComponentActivity() {
    /**
     * Stays -1 when the intent has no "id" extra. It is the key into handlers.
     */
    internal var requestId: Int = -1

    companion object {
        var counter = 0

        /**
         * Shared by every instance. Insertion-ordered, keyed by requestId.
         */
        val handlers = LinkedHashMap<Int, CallbackHolder>()

        internal fun applyInsets(f: WallViewModel, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeBottom = imeInsets.bottom
            // Bottom padding example: with the keyboard at 600 and the nav bar at 48, the padding
            // is 600. With no keyboard, it is 48.
            val navBottom = navInsets.bottom

            // imeBottom > 0 -> keyboard -> skip bottom system window
            v.setPadding(0, statusInsets.top, 0, imeBottom + if (imeBottom <= 0) navBottom else 0)

            // Requires host to be set already, which onCreate does before it registers this
            // listener.
            val b = f.host!!

            b.updateKeyboardState(insets.isVisible(WindowInsetsCompat.Type.ime()))

            return insets
        }

        internal fun dispose(f: WallViewModel, activity: NasWallActivity) {
            // onCancel runs only once the view model is ready. The map entry is removed either
            // way.
            if (f.ready) {
                if (handlers.containsKey(activity.requestId)) {
                    handlers[activity.requestId]?.onCancel?.invoke()
                }
            }

            handlers.remove(activity.requestId)

            val lo = f.lifecycleObserver

            if (lo != null) {
                activity.lifecycle.removeObserver(lo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestId = intent.getIntExtra("id", -1)

        // Without a "type" extra, onCreate returns before any content or session is set up.
        val impl = intent.getStringExtra("type") ?: return

        val adKind = ApiKind.findById(impl)

        val root = RelativeLayout(this)
        root.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT)

        setContentView(root)

        val factory = DefaultFactoryGetter(this)

        val viewModel = ViewModelLazy(
            WallViewModel::class,
            ViewModelStoreGetter(this),
            factory,
            CreationExtrasGetter(this)
        )

        val eventBridge = WallEventBridge(viewModel.value, this, viewModel)

        // loaded tells first creation apart from recreation with the retained view model. On
        // reattach, activity, window and listener are replaced, so events reach the new instance.
        if (!viewModel.value.loaded) {
            viewModel.value.loaded = true
            viewModel.value.host = AdSession(
                type = adKind,
                activity = this,
                listener = eventBridge
            )
        } else {
            // reattach the retained session to this activity
            val host = viewModel.value.host!!
            host.activity = this
            host.window = window
            host.listener = eventBridge
        }

        // Detaches the callback that a previous instance registered before a new one is added.
        viewModel.value.backCallback?.remove()

        viewModel.value.backCallback = BackPressCallback2(viewModel.value, this)
        onBackPressedDispatcher.addCallback(viewModel.value.backCallback!!)

        // API 30 and above draw edge to edge and pad through applyInsets. Older versions resize
        // for the keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)

            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
                applyInsets(viewModel.value, view, insets)
            }
        } else {
            @Suppress("DEPRECATION")
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // A saved colour wins. Otherwise the theme flag picks black or white.
        if (viewModel.value.statusBarColor == null) {
            NasWallUtils.applyWindowColor(window, if (NasWallConfig.isDarkTheme) "#000000" else "#ffffff")
        } else {
            NasWallUtils.applyWindowColor(window, viewModel.value.statusBarColor!!)
        }

        val lo = viewModel.value.lifecycleObserver

        // Removing before adding keeps the observer from being registered twice on this lifecycle.
        if (lo != null) {
            lifecycle.removeObserver(lo)
            lifecycle.addObserver(lo)
        }

        // Replaced on each onCreate, so it always disposes the current instance.
        viewModel.value.cleanupAction = { dispose(viewModel.value, this) }

        (viewModel.value.host!!.parent as? ViewGroup)?.removeView(viewModel.value.host)

        // A view can have only one parent. The retained host view is therefore detached from the
        // previous root before it is added here.
        root.addView(viewModel.value.host)
    }
}
