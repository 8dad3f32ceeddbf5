/*
 * Supplies the activity's ViewModelStore on each invocation, for lazy view-model lookup.
 */
package kr.veltefen.naswallkit.obfuscated

import androidx.lifecycle.ViewModelStore
import kr.veltefen.naswallkit.NasWallActivity

internal class ViewModelStoreGetter(private val activity: NasWallActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
