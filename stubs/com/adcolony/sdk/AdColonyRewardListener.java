/* Stand-in for the AdColony SDK (see com.adcolony.sdk.AdColony): told when a rewarded video ends. */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
