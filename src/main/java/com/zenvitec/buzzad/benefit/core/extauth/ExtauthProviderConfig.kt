package com.zenvitec.buzzad.benefit.core.extauth

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory

/**
 * The publisher's feature config for its own point service, and what runs before a feed opens
 * (by default, nothing).
 */
class ExtauthProviderConfig @JvmOverloads constructor(
    val extauthProviderManagerFactory: ExtauthProviderManagerFactory? = null,
    val feedOpenClickCommandFactory: FeedOpenClickCommandFactory = FeedOpenClickCommandFactory(),
)

/** Makes the click command factory of a unit's feed open. */
open class FeedOpenClickCommandFactory {
    open fun with(context: Context, unitId: String): ClickCommandFactory = ClickCommandFactory()
}
