package com.zenvitec.buzzad.benefit.config

import com.zenvitec.config.RemoteConfigs

/** The settings shared by the SDK's parts, taken from the publisher's BuzzBenefitConfig. */
class BuzzAdBenefitBaseConfig(
    val appId: String,
    val isFamiliesPolicyModeEnabled: Boolean,
)

interface BuzzAdBenefitRemoteConfig {
    fun getRemoteConfigs(): RemoteConfigs
}
