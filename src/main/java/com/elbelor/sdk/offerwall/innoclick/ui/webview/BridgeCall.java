package com.elbelor.sdk.offerwall.innoclick.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * One call of the page's SmartINNOCASH.INNOAPPAPI, run on the main thread. p1 names the command:
 * "close" leaves, "open" opens the URL p2, "toast" shows p2, "progress" shows ("show") or hides it.
 */
final class BridgeCall implements Runnable {
	private final AndroidBridge bridge;
	private final String p1, p2;

	BridgeCall(AndroidBridge bridge, String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		this.bridge = bridge;
		this.p1 = p1;
		this.p2 = p2;
	}

	@Override
	public void run() {
		InnovalueWebViewActivity activity = bridge.activity;
		if ("close".equalsIgnoreCase(p1)) {
			activity.finish();
		} else if ("open".equalsIgnoreCase(p1) && p2 != null) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(p2)));
			} catch (ActivityNotFoundException e) {
				// no installed app handles this link
			}
		} else if ("toast".equalsIgnoreCase(p1)) {
			Toast.makeText(activity, p2, Toast.LENGTH_SHORT).show();
		} else if ("progress".equalsIgnoreCase(p1)) {
			if ("show".equalsIgnoreCase(p2)) activity.showProgress();
			else activity.hideProgress();
		}
	}
}
