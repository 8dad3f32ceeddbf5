package com.elbelor.sdk.offerwall.innoclick.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the progress while a page loads; links that are not web pages open their app. */
final class PageClient extends WebViewClient {
	private final InnovalueWebViewActivity activity;

	PageClient(InnovalueWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgress();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) return false;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (RuntimeException e) {
			// no app for that link
		}
		return true;
	}
}
