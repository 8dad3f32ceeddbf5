/*
 * Forwards WebView page events to the fragment's script runner as calls that take the URL as a
 * quoted string argument, and shows or hides the fragment's progress. On navigation it first asks
 * the script whether to take over. If the script declines, an intent URL is sent to a matching app
 * or to its browser fallback URL. Any other URL goes to WebView's default handling.
 */
package com.ralnezo.sdk.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.net.URISyntaxException;

public final class PerformWebViewClient extends WebViewClient {

    public final GadPerformFragment fragment;

    public PerformWebViewClient(@NonNull GadPerformFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Escapes a value so it can sit inside a double-quoted script string. Backslashes are replaced
     * first so the backslashes added for quotes and line breaks are not doubled again, and U+2028
     * and U+2029 are escaped because they can break a JavaScript string literal. For example, the
     * text a"b comes out as a\"b, and a null URL becomes the text null.
     */
    private static String escape(String s) {
        return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        fragment.script.run("onLoadResource(\"" + escape(url) + "\")");
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null result from the script's onPageFinished hides progress here. A non-null result
        // leaves progress showing, for the script to clear itself, for example through the
        // bridge's setProgress.
        Object result = fragment.script.run("onPageFinished(\"" + escape(url) + "\")");
        if (result == null)
            fragment.hideProgress();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.showProgress();
        fragment.script.run("onPageStarted(\"" + escape(url) + "\")");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // the ad script may take over the navigation
        try {
            // The cast unboxes the script's result. A null or non-Boolean result throws, the catch
            // below logs it, and navigation then continues as if the script had declined.
            boolean bool = (Boolean) fragment.script.run("shouldOverrideUrlLoading(\"" + escape(url) + "\")");
            if (bool)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // intent links open a matching app, else the browser fallback URL
        if (!TextUtils.isEmpty(url) && url.startsWith("intent")) {
            try {
                final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Adding BROWSABLE and clearing the component and selector limits the parsed
                    // intent to activities that accept browsable links, instead of a component the
                    // URL names directly.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Loading stops before dispatch so the WebView does not also try to load the
                    // intent URL itself.
                    view.stopLoading();
                    final PackageManager packageManager = view.getContext().getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        fragment.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        // When no app matches, the page goes to the browser_fallback_url extra.
                        // True is still returned, so WebView never loads the intent URL itself.
                        view.loadUrl(fallbackUrl);
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Intent URLs that fail to parse, and all other URLs, fall through to the default
        // behaviour.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
