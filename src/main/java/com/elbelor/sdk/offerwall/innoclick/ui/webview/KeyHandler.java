package com.elbelor.sdk.offerwall.innoclick.ui.webview;

import android.view.KeyEvent;
import android.view.View;

/** Back goes back in the page's history first. */
final class KeyHandler implements View.OnKeyListener {
	private final InnovalueWebViewActivity activity;

	KeyHandler(InnovalueWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && activity.webView.canGoBack()) {
			activity.webView.goBack();
			return true;
		}
		return false;
	}
}
