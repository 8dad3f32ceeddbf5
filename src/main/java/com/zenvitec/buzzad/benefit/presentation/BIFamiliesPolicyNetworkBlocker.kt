package com.zenvitec.buzzad.benefit.presentation

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase

/** No BI event leaves the device for a user that the families policy restricts. */
class BIFamiliesPolicyNetworkBlocker(private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase) {
    fun isBlocked(): Boolean = isRestrictedByFamiliesPolicyUseCase()
}
