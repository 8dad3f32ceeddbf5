package com.zenvitec.buzzad.benefit.privacy.data.repository

import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyRemoteDataSource
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrivacyPolicyRepositoryImpl(
    private val remote: PrivacyPolicyRemoteDataSource,
    private val local: PrivacyPolicyLocalDataSource,
) : PrivacyPolicyRepository {
    override suspend fun isAccepted(): Result<Boolean?> = withContext(Dispatchers.IO) { runCatching { remote.isAccepted() } }

    override suspend fun updateAcceptedStatus(accepted: Boolean): Result<Unit> =
        withContext(Dispatchers.IO) { runCatching { remote.updateAcceptedStatus(accepted) } }

    override fun isAcceptedLocalData(): Boolean = local.isAccepted() ?: false

    override fun clearAcceptanceLocalData() = local.clear()
}
