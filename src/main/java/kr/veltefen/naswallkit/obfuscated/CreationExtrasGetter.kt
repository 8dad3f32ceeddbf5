/*
 * Supplies the activity's default view-model creation extras, read fresh each time it is invoked.
 */
package kr.veltefen.naswallkit.obfuscated

import androidx.lifecycle.viewmodel.CreationExtras
import kr.veltefen.naswallkit.NasWallActivity

internal class CreationExtrasGetter(private val activity: NasWallActivity) : () -> CreationExtras {
    override fun invoke() = activity.defaultViewModelCreationExtras
}
