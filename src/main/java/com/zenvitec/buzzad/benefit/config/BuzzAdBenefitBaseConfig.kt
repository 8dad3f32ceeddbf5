package com.zenvitec.buzzad.benefit.config

import com.zenvitec.config.RemoteConfigs

/** The settings shared by the SDK's parts, taken from the publisher's BuzzBenefitConfig. */
class BuzzAdBenefitBaseConfig(
    val appId: String,
    val isFamiliesPolicyModeEnabled: Boolean,
) {
    /** The publisher's config registers no per-unit configs for the SDK's units, so there is none. */
    fun <T> getUnitConfig(unitId: String, type: Class<T>): T? = null

    /** The publisher's config sets no feature configs, so there is none. */
    fun <T> getFeatureConfig(feature: ConfigurableFeature, type: Class<T>): T? = null
}

/** The SDK features a publisher can configure. */
enum class ConfigurableFeature { EXTAUTH_PROVIDER }

interface BuzzAdBenefitRemoteConfig {
    fun getRemoteConfigs(): RemoteConfigs
}
