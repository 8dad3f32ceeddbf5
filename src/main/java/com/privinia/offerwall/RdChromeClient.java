package com.privinia.offerwall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress, and on a page's file input asks for the photo permission
 * (request 1001), after which RdWebActivity opens the gallery (request 1002).
 */
public final class RdChromeClient extends WebChromeClient {
    public final Context context;
    public final Activity activity;
    public final View loadingView;
    /** The page's pending file input; none is pending until onShowFileChooser sets it. */
    public ValueCallback<Uri[]> filePathCallback = picked -> { };

    public RdChromeClient(Context context, Activity activity, View loadingView) {
        this.context = context;
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        loadingView.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        this.filePathCallback = filePathCallback;
        activity.requestPermissions(new String[]{permission}, 1001);
        // RdWebActivity hands the picked image, or null when there is none, to filePathCallback.
        return true;
    }
}
