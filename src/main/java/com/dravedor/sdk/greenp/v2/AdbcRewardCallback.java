package com.dravedor.sdk.greenp.v2;

import android.os.Looper;

public class AdbcRewardCallback implements GoogleAccountRegistrar.AccountCallback {
	public final AdbcReward.OnAdbcRewardListener listener;
	
	public AdbcRewardCallback(AdbcReward.OnAdbcRewardListener listener){
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success) {
		// The listener gets isOk true and a new builder whatever value success has.
		final OfferwallBuilder builder = new OfferwallBuilder();
		
		new RewardResultHandler(Looper.getMainLooper(), listener, true, "", builder)
				.sendEmptyMessage(0);
	}

	@Override
	public void onError(String msg) {
		new RewardResultHandler(Looper.getMainLooper(), listener, false, msg, null).sendEmptyMessage(0);
	}
}
