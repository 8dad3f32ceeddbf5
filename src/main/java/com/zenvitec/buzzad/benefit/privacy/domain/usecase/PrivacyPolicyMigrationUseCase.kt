/*
 * Moves a locally stored acceptance into the repository's main store: if the local flag is set, it
 * records acceptance, then clears the local flag only when that write succeeded.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

class PrivacyPolicyMigrationUseCase @Inject constructor(
    private val privacyPolicyRepository: PrivacyPolicyRepository,
) {
    suspend operator fun invoke(): Boolean {
        val isAccepted = privacyPolicyRepository.isAcceptedLocalData()
        if (isAccepted == false) {
            return false
        }

        val result = privacyPolicyRepository.updateAcceptedStatus(true)

        // If the update fails, the local flag stays, so a later call repeats the migration.
        if (result.isSuccess) {
            privacyPolicyRepository.clearAcceptanceLocalData()
        }

        // This is always true here, even when the update failed.
        return isAccepted
    }
}
