/*
 * Bottom sheet that shows a privacy page in a WebView, loading the address returned by
 * HttpClient.route, with a close button that dismisses the sheet. PageClient keeps link navigation
 * inside the same WebView and makes it visible when a page starts. ChromeClient answers
 * window-open requests with a new WebView that is not added to any layout. progressWrap is
 * assigned for the base class, but nothing here shows or hides it.
 */
package com.dravedor.sdk.greenp.v2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class PrivacyBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adbc_gr_item_private_bottom_sheet, container, false);
        progressWrap = (FrameLayout) rootView.findViewById(R.id.progressbar_wrap);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        WebView webView = (WebView) rootView.findViewById(R.id.content);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        // Single-column layout with overview mode fits the page to the sheet's width; DOM storage
        // is on so pages using localStorage or sessionStorage work.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(HttpClient.route("https://api.sdkhost.example/sdk/privacy.html"));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.invalidate();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Visibility is set before the super call, so the WebView appears as soon as loading
            // begins.
            view.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Loading the URL here and returning true keeps every link in this WebView instead of
            // handing it to another app.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Delegating to super keeps the default WebViewClient handling, which cancels the load
            // on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView is handed back through the transport message but is not added to any
            // layout here, so pages opened in a new window are not displayed.
            WebView newWebView = new WebView(getContext());
            WebView.WebViewTransport transport = ((WebView.WebViewTransport) resultMsg.obj);
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
