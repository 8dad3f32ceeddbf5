package com.elbelor.sdk.offerwall.innoclick.ui;

import android.widget.Toast;

import com.elbelor.sdk.offerwall.innoclick.data.PointData;
import com.elbelor.sdk.offerwall.innoclick.listener.PointListener;

/** Shows the loaded points history, or the empty message after a failure. */
final class PointDataListener implements PointListener {
	private final InnovaluePointActivity activity;

	PointDataListener(InnovaluePointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPointData(PointData data) {
		activity.pointData = data;
		activity.updateList();
		activity.hideProgress();
	}

	@Override
	public void onPointFail(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		activity.updateList();
		activity.hideProgress();
	}
}
