package com.zenvitec.buzzad.benefit.core.ad

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager

/** Loads the ads of one unit; its fields are filled by BuzzAdBenefitBaseComponent.inject. */
class AdsLoader(val unitId: String) {
    lateinit var context: Context
    lateinit var appId: String
    lateinit var authManager: AuthManager
    lateinit var fetchAdUseCase: FetchAdUseCase
}
