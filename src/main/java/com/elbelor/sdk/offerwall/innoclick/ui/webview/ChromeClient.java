package com.elbelor.sdk.offerwall.innoclick.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hides the progress once the page has loaded. */
final class ChromeClient extends WebChromeClient {
	private final InnovalueWebViewActivity activity;

	ChromeClient(InnovalueWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) activity.hideProgress();
	}
}
