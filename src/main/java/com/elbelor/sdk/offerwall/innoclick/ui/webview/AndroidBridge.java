/*
 * Lets web page script call into the activity, passing seven strings that are packaged into a
 * BridgeCall and posted to the activity's handler.
 */
package com.elbelor.sdk.offerwall.innoclick.ui.webview;

import android.webkit.JavascriptInterface;

public class AndroidBridge {
	final InnovalueWebViewActivity activity;
	
	public AndroidBridge(InnovalueWebViewActivity activity)
	{
		this.activity = activity;
	}
	@JavascriptInterface
	public void INNOAPPAPI ( 
			final String p1,
			final String p2,
			final String p3,
			final String p4,
			final String p5,
			final String p6,
			final String p7)
			{
		// WebView runs JavascriptInterface methods on a background thread, so the work is posted
		// to the handler rather than run here.
		activity.handler.post(new BridgeCall(this,p1, p2,p3,p4,p5,p6,p7));
    }
}
