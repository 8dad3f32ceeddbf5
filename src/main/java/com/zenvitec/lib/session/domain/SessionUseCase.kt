package com.zenvitec.lib.session.domain

import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl
import com.zenvitec.lib.session.domain.model.Session
import io.reactivex.Single

class SessionUseCase(private val repository: SessionRepositoryImpl) {
    /** A user without an id can't have a session. */
    fun getSession(appId: String, profile: UserProfileInternal): Single<Session> =
        if (profile.userId.isNullOrEmpty()) Single.error(IllegalArgumentException("userId is empty"))
        else repository.getSession(appId, profile)

    fun clearSession() = repository.clear()
}
