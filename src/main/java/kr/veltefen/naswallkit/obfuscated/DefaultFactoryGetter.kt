/*
 * Supplies the activity's default ViewModelProvider.Factory, read fresh on each invocation.
 */
package kr.veltefen.naswallkit.obfuscated

import androidx.lifecycle.ViewModelProvider
import kr.veltefen.naswallkit.NasWallActivity

internal class DefaultFactoryGetter(private val activity: NasWallActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
