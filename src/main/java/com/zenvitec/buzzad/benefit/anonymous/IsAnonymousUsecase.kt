package com.zenvitec.buzzad.benefit.anonymous

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/** True while no user is signed in to the SDK. */
class IsAnonymousUsecase {
    fun execute(): Boolean = BuzzAdBenefitBase.getInstance()?.core?.userProfile?.userId.isNullOrEmpty()
}
