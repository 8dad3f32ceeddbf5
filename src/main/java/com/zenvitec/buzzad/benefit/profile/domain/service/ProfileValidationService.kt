package com.zenvitec.buzzad.benefit.profile.domain.service

import io.reactivex.Maybe

/** Each check is empty when the value is valid and emits its Error otherwise. */
interface ProfileValidationService {
    fun validateBirthYear(birthYear: Int): Maybe<Error>

    fun validateGender(gender: String): Maybe<Error>

    enum class Error { InvalidBirthYear, InvalidGender }
}
