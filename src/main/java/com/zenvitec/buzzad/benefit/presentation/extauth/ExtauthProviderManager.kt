package com.zenvitec.buzzad.benefit.presentation.extauth

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import com.zenvitec.buzzad.benefit.core.models.Ad

/** A publisher's own point service, told when the user joins an ad so it can show its point message. */
interface ExtauthProviderManager {
    fun requestPointHistoryMessage(view: View, ad: Ad)
}

interface ExtauthProviderManagerFactory {
    fun getProviderManager(context: Context, lifecycle: Lifecycle): ExtauthProviderManager
}
