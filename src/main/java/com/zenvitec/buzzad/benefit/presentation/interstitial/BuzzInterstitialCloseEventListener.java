package com.zenvitec.buzzad.benefit.presentation.interstitial;

/** Told when something asks the shown interstitial to close. */
public interface BuzzInterstitialCloseEventListener {
    void onAdCloseRequest();
}
