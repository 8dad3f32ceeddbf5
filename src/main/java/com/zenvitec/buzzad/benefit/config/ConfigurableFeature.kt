package com.zenvitec.buzzad.benefit.config

/** The SDK features whose settings BuzzAdBenefitBaseConfig.getFeatureConfig hands out. */
enum class ConfigurableFeature { AD, EXTAUTH_PROVIDER }
