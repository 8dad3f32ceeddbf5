/* Stand-in for the AppLovin SDK (see com.applovin.sdk.AppLovinSdk): what initialisation reports. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String sdkKey;

    AppLovinSdkConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSdkKey() {
        return sdkKey;
    }
}
