/*
 * Checks profile fields against fixed bounds and returns each result as a Maybe. A Maybe that
 * completes empty means the value passed, and a Maybe that emits an error means it failed.
 */
package com.zenvitec.buzzad.benefit.profile.domain.service.impl

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService

import io.reactivex.Maybe

class ProfileValidationServiceImpl(
    private val minBirthYear: Int,
    private val maxBirthYear: Int
) : ProfileValidationService {

    override fun validateBirthYear(birthYear: Int): Maybe<ProfileValidationService.Error> {
        // The range is inclusive at both ends; with bounds 1900..2010, 2010 passes and 2011 emits
        // InvalidBirthYear.
        if (birthYear !in minBirthYear..maxBirthYear) {
            return Maybe.just(ProfileValidationService.Error.InvalidBirthYear)
        }

        return Maybe.empty()
    }

    override fun validateGender(gender: String): Maybe<ProfileValidationService.Error> {
        // The match is exact and case-sensitive against the enum constant names.
        if (UserProfile.Gender.values().none { it.name == gender }) {
            return Maybe.just(ProfileValidationService.Error.InvalidGender)
        }

        return Maybe.empty()
    }
}
