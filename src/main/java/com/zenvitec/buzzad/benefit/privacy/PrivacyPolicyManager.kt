package com.zenvitec.buzzad.benefit.privacy

import android.app.Activity
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase
import kotlinx.coroutines.runBlocking

interface PrivacyPolicyEventListener {
    fun onUpdated(granted: Boolean)
}

/** The user's consent to the privacy policy: ads are allocated only once it is granted. */
class PrivacyPolicyManager internal constructor(
    private val grantUseCase: PrivacyPolicyGrantUseCase,
    private val uiUseCase: PrivacyPolicyUiUseCase,
) {
    internal constructor(grantUseCase: PrivacyPolicyGrantUseCase) : this(grantUseCase, PrivacyPolicyUiUseCase(grantUseCase))

    /** Asks the server; no answer, or no session, counts as not granted. */
    fun isConsentGranted(): Boolean = runBlocking { grantUseCase.isAccepted().getOrNull() == true }

    fun canAllocateAd(): Boolean = isConsentGranted()

    fun showConsentUI(activity: Activity, listener: PrivacyPolicyEventListener?) {
        uiUseCase.show(activity, listener)
    }
}
