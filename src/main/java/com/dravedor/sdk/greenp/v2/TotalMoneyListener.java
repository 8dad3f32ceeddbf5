/*
 * Receives the total reward amount from AdListLoader, hides the fragment's progress overlay and
 * shows the amount with thousands separators.
 */
package com.dravedor.sdk.greenp.v2;

public class TotalMoneyListener implements AdListLoader.RewardCallback {

    public final RewardListFragment fragment;

    public TotalMoneyListener(RewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReward(String money) {
        fragment.hideProgress2();
        fragment.totalMoney.setText(AdbcUtils.formatPriceString(money));
    }
}
