package com.zenvitec.buzzad.benefit.presentation.interstitial

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenvitec.buzzad.benefit.presentation.interstitial.databinding.BzViewInterstitialAdLinkBinding

/** The "link to feed" row under an interstitial ad. */
class BuzzInterstitialToFeedLayout(context: Context) : LinearLayout(context) {
    private val binding = BzViewInterstitialAdLinkBinding.inflate(LayoutInflater.from(context), this, true)

    fun setBuzzAdTheme(theme: BuzzInterstitialConfig.BuzzAdInterstitialTheme) {
        binding.navigationIcon.setColorFilter(theme.colorPrimary)
    }
}
