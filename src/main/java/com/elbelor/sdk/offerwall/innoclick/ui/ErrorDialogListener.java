package com.elbelor.sdk.offerwall.innoclick.ui;

import android.content.DialogInterface;


/** The error dialog's button closes the permission screen. */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
	private final InnovaluePermissionActivity activity;

	ErrorDialogListener(InnovaluePermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
