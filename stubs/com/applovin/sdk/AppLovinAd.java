/* Stand-in for the AppLovin SDK (see com.applovin.sdk.AppLovinSdk): one rewarded video ad. */
package com.applovin.sdk;

public interface AppLovinAd {
    long getAdIdNumber();
}
