/*
 * Stand-in for the AppLovin SDK's rewarded video (see com.applovin.sdk.AppLovinSdk). preload readies
 * one ad once the SDK is initialised; show displays it and keeps it showing. There is no video: the
 * shown ad ends only when a test or run calls finishShowing, and only a video watched to its end is
 * reported as a verified reward. Then the ad is hidden and a new one must be preloaded.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {
    /** The code failedToReceiveAd gets when the SDK is not initialised. */
    public static final int ERROR_SDK_DISABLED = -22;
    private static long nextAdId = 1;
    private static Showing showing;

    private final Context context;
    private AppLovinAd ready;
    private String userId;
    private String customData;

    private AppLovinIncentivizedInterstitial(Context context) {
        this.context = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void setExtraInfo(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public void preload(AppLovinAdLoadListener listener) {
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            if (listener != null) {
                listener.failedToReceiveAd(ERROR_SDK_DISABLED);
            }
            return;
        }
        if (ready == null) {
            final long id;
            synchronized (AppLovinIncentivizedInterstitial.class) {
                id = nextAdId++;
            }
            ready = () -> id;
        }
        if (listener != null) {
            listener.adReceived(ready);
        }
    }

    public boolean isAdReadyToDisplay() {
        return ready != null;
    }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        AppLovinAd ad = ready;
        if (ad == null) {
            return;
        }
        ready = null;
        synchronized (AppLovinIncentivizedInterstitial.class) {
            showing = new Showing(ad, reward, playback, display);
        }
        if (display != null) {
            display.adDisplayed(ad);
        }
        if (playback != null) {
            playback.videoPlaybackBegan(ad);
        }
    }

    /**
     * Ends the ad that is showing, as the person who watched it would: fullyWatched reports the
     * verified reward first. Returns false when no ad is showing.
     */
    public static boolean finishShowing(boolean fullyWatched) {
        Showing s;
        synchronized (AppLovinIncentivizedInterstitial.class) {
            s = showing;
            showing = null;
        }
        if (s == null) {
            return false;
        }
        if (s.playback != null) {
            s.playback.videoPlaybackEnded(s.ad, fullyWatched ? 100 : 0, fullyWatched);
        }
        if (fullyWatched && s.reward != null) {
            Map<String, String> response = new HashMap<>();
            response.put("ad_id", String.valueOf(s.ad.getAdIdNumber()));
            s.reward.userRewardVerified(s.ad, response);
        }
        if (s.display != null) {
            s.display.adHidden(s.ad);
        }
        return true;
    }

    private static final class Showing {
        final AppLovinAd ad;
        final AppLovinAdRewardListener reward;
        final AppLovinAdVideoPlaybackListener playback;
        final AppLovinAdDisplayListener display;

        Showing(AppLovinAd ad, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                AppLovinAdDisplayListener display) {
            this.ad = ad;
            this.reward = reward;
            this.playback = playback;
            this.display = display;
        }
    }
}
