package com.zenvitec.buzzad.benefit.profile.domain.repository

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import io.reactivex.Maybe

interface ProfileRepository {
    /** Completes once the profile is saved and its new session is ready; emits an Error if not. */
    fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<Error>

    object Error
}
