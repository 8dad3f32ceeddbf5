/*
 * Hides the soft keyboard for the fragment's last focused field whenever the ad spinner is
 * touched.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.MotionEvent;
import android.view.View;

public class AdSpinnerTouchListener implements View.OnTouchListener {
    public final InquireDialogFragment fragment;

    public AdSpinnerTouchListener(InquireDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideKeyboard(fragment.focusedView);
        // Returning false leaves the touch unconsumed, so the spinner still opens.
        return false;
    }
}
