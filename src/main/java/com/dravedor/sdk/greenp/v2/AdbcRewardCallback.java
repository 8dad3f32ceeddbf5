package com.dravedor.sdk.greenp.v2;

import android.os.Looper;

public class AdbcRewardCallback implements GoogleAccountRegistrar.RegistrationCallback{
	public final AdbcReward.OnAdbcRewardListener listener;
	
	public AdbcRewardCallback(AdbcReward.OnAdbcRewardListener listener){
		this.listener = listener;
	}

	@Override
	public void onRewardResult(boolean success) {
		// The listener gets isOk true and a new builder whatever value success has.
		final OfferwallBuilder builder = new OfferwallBuilder();
		
		new RewardResultHandler(Looper.getMainLooper(), listener, true, "", builder)
				.sendEmptyMessage(0);
	}
}
