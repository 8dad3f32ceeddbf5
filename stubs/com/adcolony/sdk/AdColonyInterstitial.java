/*
 * Stand-in for the AdColony SDK's video ad (see com.adcolony.sdk.AdColony). show plays it once and
 * keeps it playing. There is no video: it ends only when a test or run calls finishShowing, which
 * reports to the reward listener whether it was watched to its end, then closes the ad.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private static AdColonyInterstitial showing;
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** True once the ad was shown: an ad plays only once. */
    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        synchronized (AdColonyInterstitial.class) {
            showing = this;
        }
        return true;
    }

    /** Ends the ad that is showing; returns false when none is. */
    public static boolean finishShowing(boolean watchedToEnd) {
        AdColonyInterstitial ad;
        synchronized (AdColonyInterstitial.class) {
            ad = showing;
            showing = null;
        }
        if (ad == null) {
            return false;
        }
        if (AdColony.rewardListener != null) {
            AdColony.rewardListener.onReward(new AdColonyReward(ad.zoneId, watchedToEnd));
        }
        ad.listener.onClosed(ad);
        return true;
    }
}
