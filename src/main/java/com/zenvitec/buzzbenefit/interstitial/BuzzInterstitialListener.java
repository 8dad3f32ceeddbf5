package com.zenvitec.buzzbenefit.interstitial;

/** The publisher's listener of an interstitial; told when the interstitial has closed. */
public interface BuzzInterstitialListener {
    void onAdClosed();
}
