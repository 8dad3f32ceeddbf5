package com.elbelor.sdk.offerwall.innoclick.ui;

import com.elbelor.sdk.offerwall.innoclick.listener.ContentListener;

/** The bar's back and close: both leave the screen. */
final class ContactUsListener implements ContentListener {
	private final InnovalueContactUSActivity activity;

	ContactUsListener(InnovalueContactUSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackClick() {
		activity.finish();
	}

	@Override
	public void onCloseClick() {
		activity.finish();
	}
}
