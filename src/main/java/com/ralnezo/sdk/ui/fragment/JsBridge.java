/*
 * Exposes methods that page JavaScript calls on the GadPerformFragment's WebView. Those calls
 * arrive on a WebView background thread rather than the main thread, so each method that touches
 * the fragment posts its work to the root view's queue to run on the UI thread.
 */
package com.ralnezo.sdk.ui.fragment;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralnezo.sdk.R;

public final class JsBridge {

    public final GadPerformFragment fragment;

    public JsBridge(@NonNull GadPerformFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void recursiveScript(String script) {
        // Lets page code hand a script back to the fragment's script runner, run later on the UI
        // thread instead of inside the JavaScript call.
        fragment.binding.getRoot().post(() -> fragment.script.run(script));
    }

    @JavascriptInterface
    public void setProgress(boolean show) {
        fragment.binding.getRoot().post(() -> {
            if (show) {
                fragment.showProgress();
            } else {
                fragment.hideProgress();
            }
        });
    }

    @JavascriptInterface
    public void log(String msg) {
    }

    @JavascriptInterface
    public void setValid(String valid) {
        // Completion is requested only when the page passes "true" in any letter case and the
        // fragment is resumed. Anything else, including null, shows the not-completed toast.
        if ("true".equalsIgnoreCase(valid) && fragment.isResumed()) {
            fragment.binding.getRoot().post(fragment::requestComplete);
        } else {
            fragment.binding.getRoot().post(() ->
                    Toast.makeText(fragment.requireContext(), R.string.gad_sdk_error_msg_ad_not_completed, Toast.LENGTH_SHORT).show());
        }
    }
}
