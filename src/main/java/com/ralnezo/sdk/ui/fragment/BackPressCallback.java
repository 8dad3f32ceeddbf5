package com.ralnezo.sdk.ui.fragment;

import androidx.activity.OnBackPressedCallback;

/**
 * Enabled only while the full-size image shows: back then hides it instead of leaving.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final AdDetailFragment fragment;

    public BackPressCallback(AdDetailFragment fragment) {
        super(false);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        fragment.hideWithReveal();
    }
}
