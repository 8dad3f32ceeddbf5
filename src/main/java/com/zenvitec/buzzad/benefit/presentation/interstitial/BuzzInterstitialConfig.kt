package com.zenvitec.buzzad.benefit.presentation.interstitial

import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator

/** The settings of an interstitial unit: its colour, the inquiry button, and where the feed link goes. */
class BuzzInterstitialConfig @JvmOverloads constructor(
    val buzzAdInterstitialTheme: BuzzAdInterstitialTheme = BuzzAdInterstitialTheme(),
    val isInquiryButtonEnabled: Boolean = true,
    val buzzAdNavigator: BuzzAdNavigator? = null,
) {
    class BuzzAdInterstitialTheme @JvmOverloads constructor(val colorPrimary: Int = 0xFF3F51B5.toInt())
}
