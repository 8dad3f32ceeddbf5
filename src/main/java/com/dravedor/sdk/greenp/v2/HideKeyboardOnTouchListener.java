/*
 * Touch listener for the type spinner: it hides the keyboard of the last focused field and returns
 * false, so the spinner still handles the touch.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.MotionEvent;
import android.view.View;

public class HideKeyboardOnTouchListener implements View.OnTouchListener {
  public final InquireDialogFragment fragment;

  public HideKeyboardOnTouchListener(InquireDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    fragment.hideKeyboard(fragment.focusedView);
    return false;
  }
}
