package com.dravedor.sdk.greenp.v2;

public class TotalMoneyCallback implements AdListLoader.RewardCallback{
	public final OfferListFragment screen;
	
	public TotalMoneyCallback(OfferListFragment screen){
		this.screen = screen;
	}
	
	@Override
	public void onReward(String totalReward) {
		// Clears the progress shown for the first load. Formatting of the raw total is left to
		// AdbcUtils.
		screen.hideProgress2();
		screen.totalMoneyView.setText(AdbcUtils.formatPriceString(totalReward));
	}
}
