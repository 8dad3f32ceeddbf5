/*
 * Sends Back presses to the session's show script first and falls back to normal Back handling
 * only when the script does not consume the press.
 */
package kr.veltefen.naswallkit.obfuscated

import androidx.activity.OnBackPressedCallback
import kr.veltefen.naswallkit.NasWallActivity

internal class BackPressCallback2(
    private val viewModel: WallViewModel,
    private val activity: NasWallActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Throws if the view model has no host session.
        val host = viewModel.host!!
        if (!host.runShowScript()) {
            // Disabling first keeps the re-dispatched press from coming back here, so it reaches
            // the next callback or the activity default.
            this.isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
