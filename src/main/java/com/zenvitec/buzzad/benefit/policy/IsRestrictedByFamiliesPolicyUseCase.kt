/*
 * Decides whether the current user or a given user falls under the families policy by birth year,
 * but only while the config enables families policy mode, and otherwise no user is treated as
 * restricted.
 */
package com.zenvitec.buzzad.benefit.policy

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal

class IsRestrictedByFamiliesPolicyUseCase(
    private val config: BuzzAdBenefitBaseConfig,
    private val userProfileProvider: () -> UserProfileInternal,
) {
    operator fun invoke(): Boolean {
        return isChildByBirthYear(userProfileProvider().birthYear)
    }

    operator fun invoke(userProfile: UserProfileInternal): Boolean {
        return isChildByBirthYear(userProfile.birthYear)
    }

    /**
     * Unlike invoke, this ignores the config mode and applies FamiliesPolicy's birth-year check
     * directly.
     */
    fun isChild(birthYear: Int): Boolean {
        return FamiliesPolicy().isChild(birthYear)
    }

    fun isFamiliesPolicyModeEnabled(): Boolean {
        return config.isFamiliesPolicyModeEnabled
    }

    private fun isChildByBirthYear(birthYear: Int?): Boolean {
        return if (config.isFamiliesPolicyModeEnabled) {
            FamiliesPolicy().isChild(birthYear)
        } else {
            false
        }
    }
}
