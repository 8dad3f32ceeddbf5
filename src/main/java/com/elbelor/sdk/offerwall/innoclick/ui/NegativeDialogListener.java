package com.elbelor.sdk.offerwall.innoclick.ui;

import android.content.DialogInterface;


/** Disagreeing closes the permission screen. */
final class NegativeDialogListener implements DialogInterface.OnClickListener {
	private final InnovaluePermissionActivity activity;

	NegativeDialogListener(InnovaluePermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
