/*
 * Stand-in for the Vungle ads SDK's ad (see com.vungle.ads.VungleAds). load readies the ad once the
 * SDK is initialised; play shows it and keeps it playing. There is no video: the ad ends only when a
 * test or run calls finishPlaying, and only one watched to its end reports onAdRewarded.
 */
package com.vungle.ads;

import android.content.Context;

public abstract class BaseAd {
    public static final int ERROR_SDK_NOT_INITIALIZED = 6;
    public static final int ERROR_AD_NOT_LOADED = 210;
    private static BaseAd playing;

    private final String placementId;
    private boolean loaded;

    protected BaseAd(Context context, String placementId, AdConfig config) {
        this.placementId = placementId;
    }

    abstract RewardedAdListener listener();

    public String getPlacementId() {
        return placementId;
    }

    public void load(String adMarkup) {
        RewardedAdListener listener = listener();
        if (!VungleAds.isInitialized()) {
            if (listener != null) {
                listener.onAdFailedToLoad(this, new VungleError(ERROR_SDK_NOT_INITIALIZED, "SDK not initialized"));
            }
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean canPlayAd() {
        return loaded;
    }

    public void play(Context context) {
        RewardedAdListener listener = listener();
        if (!loaded) {
            if (listener != null) {
                listener.onAdFailedToPlay(this, new VungleError(ERROR_AD_NOT_LOADED, "ad not loaded"));
            }
            return;
        }
        loaded = false;
        synchronized (BaseAd.class) {
            playing = this;
        }
        if (listener != null) {
            listener.onAdStart(this);
            listener.onAdImpression(this);
        }
    }

    /**
     * Ends the ad that is playing, as the person who watched it would: watchedToEnd reports the
     * reward before the end. Returns false when no ad is playing.
     */
    public static boolean finishPlaying(boolean watchedToEnd) {
        BaseAd ad;
        synchronized (BaseAd.class) {
            ad = playing;
            playing = null;
        }
        if (ad == null) {
            return false;
        }
        RewardedAdListener listener = ad.listener();
        if (listener != null) {
            if (watchedToEnd) {
                listener.onAdRewarded(ad);
            }
            listener.onAdEnd(ad);
        }
        return true;
    }
}
