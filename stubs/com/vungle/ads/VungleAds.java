/*
 * Stand-in for the Vungle ads SDK (com.vungle.ads), an ad service that isn't served on Maven Central
 * and can't be reached here. init with a non-empty app id succeeds, else it fails; either is reported
 * on the main thread. Ads (RewardedAd) load only after a successful init.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VungleAds {
    public static final int ERROR_INVALID_APP_ID = 2;
    private static String appId;

    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onError(new VungleError(ERROR_INVALID_APP_ID, "invalid app id"));
            } else {
                VungleAds.appId = appId;
                listener.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
