package com.zenvitec.sdk

import android.app.Application
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal
import com.zenvitec.buzzad.benefit.core.auth.SessionReadyListenerInternal
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.buzzbenefit.BuzzBenefitConfig
import java.io.IOException

/** The publisher's user; a birth year of 0 or less is unknown. */
class ZenvitecSdkUser(
    val userId: String,
    val gender: Gender,
    val birthYear: Int,
    val isPrivacyPolicyAgreed: Boolean,
    val region: String?,
) {
    enum class Gender(internal val code: String?) { UNKNOWN(null), MALE("M"), FEMALE("F") }
}

interface ZenvitecSdkLoginListener {
    enum class ErrorType { NOT_INITIALIZED, INVALID_USER, NETWORK_ERROR, SERVER_ERROR }

    fun onSuccess()
    fun onFailure(errorType: ErrorType)
}

/** The SDK's entry: start it once, then sign the publisher's user in and out. */
object ZenvitecSdk {
    @JvmStatic
    fun initialize(application: Application, config: BuzzBenefitConfig, onInitialized: () -> Unit) {
        BuzzBenefitInternal.init(application, config) { onInitialized() }
    }

    @JvmStatic
    fun login(user: ZenvitecSdkUser, listener: ZenvitecSdkLoginListener) {
        if (BuzzBenefitInternal.getInstance() == null || !BuzzAdBenefitBase.isInitialized()) {
            listener.onFailure(ZenvitecSdkLoginListener.ErrorType.NOT_INITIALIZED)
            return
        }
        val profile = UserProfileInternal(
            user.userId, null, user.birthYear.coerceAtLeast(0), user.gender.code, user.region, null,
        )
        BuzzBenefitInternal.updateUserProfileAndSession(profile, object : SessionReadyListenerInternal {
            override fun onSessionReady() = listener.onSuccess()

            override fun onError(error: Throwable) = listener.onFailure(
                when (error) {
                    is IllegalArgumentException -> ZenvitecSdkLoginListener.ErrorType.INVALID_USER
                    is IOException -> ZenvitecSdkLoginListener.ErrorType.NETWORK_ERROR
                    else -> ZenvitecSdkLoginListener.ErrorType.SERVER_ERROR
                }
            )
        })
    }

    @JvmStatic
    fun logout() {
        if (BuzzAdBenefitBase.isInitialized()) BuzzAdBenefitBase.getInstance().core.authManager.clearUserProfile()
    }
}
