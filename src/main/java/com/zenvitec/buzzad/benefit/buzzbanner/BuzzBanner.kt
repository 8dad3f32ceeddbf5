package com.zenvitec.buzzad.benefit.buzzbanner

import android.content.Context
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase

/** Tells the banner SDK whether the user may see banners under the families policy. */
class BuzzBannerFamiliesAgeVerifier(private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase) {
    fun isRestricted(): Boolean = isRestrictedByFamiliesPolicyUseCase()
}

/**
 * The SDK's side of the BuzzBanner ad SDK. That SDK is not part of this build, so isIntegrated()
 * is false and the banner keys from the remote configs are only kept.
 */
class BuzzBannerInteractor {
    var ageVerifier: BuzzBannerFamiliesAgeVerifier? = null
        private set
    var appKey: String? = null
        private set

    fun isIntegrated(): Boolean = try {
        Class.forName("com.zenvitec.buzzbanner.BuzzBanner")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    fun setBuzzBannerAgeVerifier(verifier: BuzzBannerFamiliesAgeVerifier) {
        ageVerifier = verifier
    }

    fun init(appKey: String, secret: String, context: Context) {
        this.appKey = appKey
    }
}
