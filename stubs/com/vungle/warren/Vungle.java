/*
 * Stand-in for the older Vungle SDK 6 entry (com.vungle.warren), an ad service that isn't served on
 * Maven Central and can't be reached here. It hands on to the com.vungle.ads stand-in, the same SDK's
 * newer version that MainActivity initialises: one rewarded ad per placement, loaded and played
 * there, with its events told to the older callbacks.
 */
package com.vungle.warren;

import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Map;

public final class Vungle {
    private static final Map<String, Placement> placements = new HashMap<>();
    private static String userId;

    private Vungle() {
    }

    public static boolean isInitialized() {
        return VungleAds.isInitialized();
    }

    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
        Vungle.userId = userId;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        Placement placement = placements.get(placementId);
        if (placement == null) {
            placement = new Placement(placementId);
            placements.put(placementId, placement);
        }
        placement.load = callback;
        placement.ad.load("");
    }

    public static boolean canPlayAd(String placementId) {
        Placement placement = placements.get(placementId);
        return placement != null && placement.ad.canPlayAd();
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        Placement placement = placements.get(placementId);
        if (placement == null) {
            callback.onError(placementId, new VungleException(BaseAd.ERROR_AD_NOT_LOADED, "ad not loaded"));
            return;
        }
        placement.play = callback;
        placement.completed = false;
        placement.ad.setUserId(userId);
        placement.ad.play(null);
    }

    private static final class Placement implements RewardedAdListener {
        final String id;
        final RewardedAd ad;
        LoadAdCallback load;
        PlayAdCallback play;
        boolean completed;

        Placement(String id) {
            this.id = id;
            ad = new RewardedAd(null, id, new com.vungle.ads.AdConfig());
            ad.setAdListener(this);
        }

        @Override public void onAdLoaded(BaseAd ad) { if (load != null) load.onAdLoad(id); }
        @Override public void onAdFailedToLoad(BaseAd ad, VungleError error) { if (load != null) load.onError(id, new VungleException(error.getCode(), error.getErrorMessage())); }
        @Override public void onAdStart(BaseAd ad) { if (play != null) play.onAdStart(id); }
        @Override public void onAdImpression(BaseAd ad) { if (play != null) play.onAdViewed(id); }
        @Override public void onAdClicked(BaseAd ad) { if (play != null) play.onAdClick(id); }
        @Override public void onAdLeftApplication(BaseAd ad) { if (play != null) play.onAdLeftApplication(id); }
        @Override public void onAdRewarded(BaseAd ad) { completed = true; if (play != null) play.onAdRewarded(id); }
        @Override public void onAdEnd(BaseAd ad) { if (play != null) play.onAdEnd(id, completed, false); }
        @Override public void onAdFailedToPlay(BaseAd ad, VungleError error) { if (play != null) play.onError(id, new VungleException(error.getCode(), error.getErrorMessage())); }
    }
}
