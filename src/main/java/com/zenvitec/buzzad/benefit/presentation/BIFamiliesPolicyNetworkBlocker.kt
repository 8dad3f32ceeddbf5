package com.zenvitec.buzzad.benefit.presentation

import com.zenvitec.bi.data.repository.event.remote.NetworkBlocker
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase

/** No BI event leaves the device for a user that the families policy restricts. */
class BIFamiliesPolicyNetworkBlocker(private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase) : NetworkBlocker {
    override fun isBlocked(): Boolean = isRestrictedByFamiliesPolicyUseCase()
}
