/*
 * Holds one flag saying whether an ad action ended with a reward.
 */
package kr.evlevan.goodcoin.data;

public class AdsActionResultData {
    private boolean isReward;

    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }
}
