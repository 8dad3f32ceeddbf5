/* Stand-in for the AppLovin SDK (see com.applovin.sdk.AppLovinSdk): the SDK's settings. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private String userIdentifier;

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
