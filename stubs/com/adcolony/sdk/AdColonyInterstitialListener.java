/* Stand-in for the AdColony SDK (see com.adcolony.sdk.AdColony): told when an ad request is filled and when the shown ad closes. */
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onClosed(AdColonyInterstitial ad) {
    }
}
