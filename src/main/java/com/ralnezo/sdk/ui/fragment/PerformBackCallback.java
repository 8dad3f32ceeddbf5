/*
 * Intercepts Back while enabled, which it is from construction, and asks for confirmation using
 * the view model's quit message before leaving the perform screen.
 */
package com.ralnezo.sdk.ui.fragment;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import com.ralnezo.sdk.R;

public final class PerformBackCallback extends OnBackPressedCallback {
    public final GadPerformFragment fragment;

    public PerformBackCallback(GadPerformFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
        builder.setMessage(fragment.viewModel.getQuitMessage(fragment.requireContext()));
        // Cancel is the positive button and only dismisses; quit is on the negative button and
        // calls fragment.quit().
        builder.setPositiveButton(R.string.gad_sdk_button_cancel, (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton(R.string.gad_sdk_button_quit, (dialog, which) -> {
            dialog.dismiss();
            fragment.quit();
        });
        builder.show();
    }
}
