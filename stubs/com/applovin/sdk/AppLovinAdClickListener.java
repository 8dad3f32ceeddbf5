/* Stand-in for the AppLovin SDK (see com.applovin.sdk.AppLovinSdk): told when an ad is clicked. */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
