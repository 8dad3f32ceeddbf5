/* Stand-in for the Vungle ads SDK (see com.vungle.ads.VungleAds): told what a rewarded ad does. */
package com.vungle.ads;

public interface RewardedAdListener {
    void onAdRewarded(BaseAd ad);

    void onAdStart(BaseAd ad);

    void onAdLoaded(BaseAd ad);

    void onAdLeftApplication(BaseAd ad);

    void onAdImpression(BaseAd ad);

    void onAdFailedToPlay(BaseAd ad, VungleError error);

    void onAdFailedToLoad(BaseAd ad, VungleError error);

    void onAdEnd(BaseAd ad);

    void onAdClicked(BaseAd ad);
}
