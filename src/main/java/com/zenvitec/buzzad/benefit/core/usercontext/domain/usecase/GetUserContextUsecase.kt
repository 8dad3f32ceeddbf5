package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal

/** The signed-in user the SDK's requests are made for. */
class GetUserContextUsecase(private val authManager: AuthManager) {
    operator fun invoke(): UserProfileInternal? = authManager.userProfileInternal
}
