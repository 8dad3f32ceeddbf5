package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import android.app.Activity
import android.content.Intent
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.buzzad.benefit.privacy.presentation.PrivacyPolicyActivity

/** Shows the consent screen; its answer is stored and handed to the listener. */
internal class PrivacyPolicyUiUseCase(private val grantUseCase: PrivacyPolicyGrantUseCase) {
    fun show(activity: Activity, listener: PrivacyPolicyEventListener?) {
        PrivacyPolicyActivity.pending = PrivacyPolicyActivity.Pending(grantUseCase, listener)
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
    }
}
