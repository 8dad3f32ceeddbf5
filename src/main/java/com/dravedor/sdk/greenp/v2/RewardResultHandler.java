package com.dravedor.sdk.greenp.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 *  초기화 결과를 지정된 Looper에서 리스너로 전달하기 위한 Handler
 */
public final class RewardResultHandler extends Handler {
	public final AdbcReward.OnAdbcRewardListener listener;
	public final boolean isSuccess;
	public final String message;
	public final OfferwallBuilder builder;
				/**
				 * All values are fixed at construction, so every message delivers the same result.
				 */
				public RewardResultHandler(Looper looper, AdbcReward.OnAdbcRewardListener listener, boolean isSuccess, String message, OfferwallBuilder builder) {
		super(looper);
		this.listener = listener;
		this.isSuccess = isSuccess;
		this.message = message;
		this.builder = builder;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Any message, including an empty one, ends in one listener call on this handler's looper.
		// listener must be non-null.
		super.dispatchMessage(msg);
		listener.onResult(isSuccess, message, builder);
	}
}
