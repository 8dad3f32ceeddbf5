package com.zenvitec.buzzad.benefit.core.unit.model

/** A unit's settings for the banners put between its feed's rows. */
class BenefitSettings(
    val isBannerActive: Boolean = false,
    val bannerFirstPosition: Int = 0,
    val bannerRatio: Int = 0,
)
