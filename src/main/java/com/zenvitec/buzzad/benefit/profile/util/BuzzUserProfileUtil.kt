package com.zenvitec.buzzad.benefit.profile.util

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/** Whether the signed-in user's profile still lacks what the profile form asks: birth year and gender. */
class BuzzUserProfileUtil {
    fun needMoreInformation(): Boolean {
        val profile = BuzzAdBenefitBase.getInstance()?.core?.userProfile ?: return false
        return profile.birthYear <= 0 || profile.gender.isNullOrEmpty()
    }
}
