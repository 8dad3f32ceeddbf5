package com.elbelor.sdk.offerwall.innoclick.ui;

import android.content.DialogInterface;

import com.elbelor.sdk.offerwall.innoclick.permission.PermissionChecker;

/** Agreeing goes on to the permissions. */
final class PositiveDialogListener implements DialogInterface.OnClickListener {
	private final InnovaluePermissionActivity activity;

	PositiveDialogListener(InnovaluePermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PermissionChecker.getInstance().setAgreed(activity, true);
		activity.requestReadPhoneStatePermission();
	}
}
