package com.zenvitec.buzzad.benefit.config

import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.config.RemoteConfigs

/** The settings shared by the SDK's parts, taken from the publisher's BuzzBenefitConfig. */
class BuzzAdBenefitBaseConfig @JvmOverloads constructor(
    val appId: String,
    val isFamiliesPolicyModeEnabled: Boolean,
    private val unitConfigs: List<Any> = emptyList(),
) {
    private val featureConfigs: Map<ConfigurableFeature, Any> =
        mapOf(ConfigurableFeature.AD to AdConfig(), ConfigurableFeature.EXTAUTH_PROVIDER to ExtauthProviderConfig())

    fun <T> getUnitConfig(type: Class<T>): T? = getUnitConfig(null, type)

    /** The unit config of the given type; with a unit id, the one for that unit. */
    fun <T> getUnitConfig(unitId: String?, type: Class<T>): T? =
        unitConfigs.firstOrNull { type.isInstance(it) && (unitId == null || (it as? UnitConfig)?.unitId == unitId) }?.let(type::cast)

    fun getFeedConfig(): FeedConfig? = getUnitConfig(FeedConfig::class.java)

    fun <T> getFeatureConfig(feature: ConfigurableFeature, type: Class<T>): T? =
        featureConfigs[feature]?.takeIf(type::isInstance)?.let(type::cast)
}

interface BuzzAdBenefitRemoteConfig {
    fun getRemoteConfigs(): RemoteConfigs
}
