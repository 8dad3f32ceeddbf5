/*
 * Decides where each link from the offerwall page opens, and shows the activity's progress bar
 * while a page loads. Links to the offerwall host or its subdomains stay in the WebView. Other web
 * links, intent: links and other schemes go to outside apps. An intent: link goes to its package's
 * market page when that package has no launch intent.
 */
package com.privinia.offerwall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

import java.net.URL;

public final class RdWebViewClient extends WebViewClient {
    public final RdWebActivity activity;

    public RdWebViewClient(RdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        Uri uri = Uri.parse(url);
        // Returning true stops the WebView from loading the URL itself; every non-http(s) URL is
        // handled here.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("intent:")) {
                try {

                    // BROWSABLE is added and the component and selector are cleared, so the link's
                    // action, data and package choose the receiving app, not a component named in
                    // it.
                    Intent intent = Intent.parseUri(url, 1);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    PackageManager packageManager = this.activity.getPackageManager();
                    // A link without a package makes requireNonNull throw; the catch swallows that
                    // and the link is dropped.
                    Intent existPackage = packageManager.getLaunchIntentForPackage(Objects.requireNonNull(intent.getPackage()));
                    if (existPackage != null) {
                        this.activity.startActivity(intent);
                    } else {
                        // 설치되어 있지 않으면 마켓으로 이동
                        Context context = this.activity;
                        Uri marketUri = Uri.parse("market://details?id=" + intent.getPackage());
                        Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                        context.startActivity(marketIntent);
                    }
                } catch (Exception ignored) {

                }

                return true;
            } else {
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (ActivityNotFoundException ignored) {

                }
                return true;
            }
        } else {
            try {
                OfferConfig.getInstance();
                String siteUrl = OfferConfig.siteUrl();
                URL siteURL = new URL(siteUrl);
                // 오퍼월 도메인은 웹뷰에서, 그 외는 외부 브라우저로 연다
                String siteHost = siteURL.getHost();
                String urlHost = uri.getHost();
                if (urlHost != null && (urlHost.equalsIgnoreCase(siteHost) || urlHost.toLowerCase().endsWith("." + siteHost.toLowerCase()))) {
                    view.loadUrl(url);
                } else {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                }

                // If the site URL cannot be parsed or no app opens the link, handled stays false
                // and the WebView loads the URL itself.
                handled = true;
            } catch (Exception e) {

            }

            return handled;
        }
    }
}
