/*
 * Validates submitted profile information and then saves it, reporting at most one error. Three
 * Maybe sources are chained in order: birth year, gender and then the repository update. The first
 * one that emits decides the result, and the chain completes empty when all of them pass.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService

import io.reactivex.Maybe

class SubmitProfileInformationUsecase(
    private val profileValidationService: ProfileValidationService,
    private val repository: ProfileRepository
) {
    fun execute(profileInformation: ProfileInformation): Maybe<Error> {
        // Service errors are remapped to this use case's own Error type so callers depend on a
        // single type.
        val birthYearError = profileValidationService.validateBirthYear(profileInformation.birthYear)
            .map { Error.InvalidBirthYear }

        val genderError = profileValidationService.validateGender(profileInformation.gender)
            .map { Error.InvalidGender }

        // Defer keeps the repository's eager profile write from running until both validation
        // Maybes have completed empty.
        val repositoryError = Maybe.defer { repository.updateProfileInformation(profileInformation) }
            .map { Error.UnknownError }

        // The first error emitted wins; the update only runs when both validations pass.
        return Maybe.concat(birthYearError, genderError, repositoryError)
            .firstElement()
    }

    sealed class Error {
        object InvalidBirthYear : Error()
        object InvalidGender : Error()
        object UnknownError : Error()
    }
}
