package com.zenvitec.buzzad.benefit.core.extauth

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory

/** The external-auth provider's settings: what runs before a feed opens (by default, nothing). */
class ExtauthProviderConfig(
    val feedOpenClickCommandFactory: FeedOpenClickCommandFactory = FeedOpenClickCommandFactory(),
)

/** Makes the click command factory of a unit's feed open. */
open class FeedOpenClickCommandFactory {
    open fun with(context: Context, unitId: String): ClickCommandFactory = ClickCommandFactory()
}
