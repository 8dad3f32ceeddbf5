/*
 * Stand-in for the AppLovin SDK (com.applovin), an ad service that isn't served on Maven Central and
 * can't be reached here. Initialising with a non-empty SDK key succeeds and is reported on the main
 * thread; ads are served by com.applovin.adview.AppLovinIncentivizedInterstitial only after that.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        if (config.sdkKey == null || config.sdkKey.isEmpty()) {
            return;
        }
        configuration = new AppLovinSdkConfiguration(config.sdkKey);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }

    public boolean isInitialized() {
        return configuration != null;
    }
}
