/*
 * Replaces WebView's JavaScript alert and confirm dialogs with AlertDialogs on the fragment's
 * activity, and settles each JsResult from the button or cancel callbacks.
 */
package com.ralnezo.sdk.ui.fragment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public final class JsDialogChromeClient extends WebChromeClient {
    public final GadPerformFragment fragment;

    public JsDialogChromeClient(@NonNull GadPerformFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .setOnCancelListener((dialog -> result.confirm()))
                .show();
        // Returning true tells WebView the dialog is handled here. The page's script stays paused
        // until confirm or cancel is called on the result, so every way the dialog can close must
        // settle it.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                .setOnCancelListener((dialog -> result.cancel()))
                .show();
        // Closing by back press or by tapping outside counts as declining, so the page's confirm()
        // gets false, the same as with the cancel button.
        return true;
    }
}
