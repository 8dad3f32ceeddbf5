/*
 * Passes privacy-policy acceptance reads and writes straight to the repository, returning its
 * Result values unchanged so callers handle failures themselves.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

internal class PrivacyPolicyGrantUseCase @Inject constructor(
    private val privacyPolicyRepository: PrivacyPolicyRepository,
) {
    /**
     * A successful Result may hold null as well as true or false.
     */
    suspend fun isAccepted(): Result<Boolean?> {
        return privacyPolicyRepository.isAccepted()
    }

    suspend fun updateAcceptedStatus(accepted: Boolean): Result<Unit> {
        return privacyPolicyRepository.updateAcceptedStatus(accepted)
    }
}
