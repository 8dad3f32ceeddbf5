/*
 * Builds AlertDialogFragment instances for one-button, two-button, error and plain dialogs and
 * shows each by handing a ShowDialogTask to runOnUiThread. Callers on any thread therefore end
 * with the fragment added on the UI thread through fragmentManager.
 */
package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public class DialogHelper {
    /**
     * Read by ShowDialogTask when it commits the dialog.
     */
    public final FragmentManager fragmentManager;
    public final Activity activity;

    public DialogHelper(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public final void showDialogFragment(AlertDialogFragment dialogFragment) {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts it
        // to that thread.
        activity.runOnUiThread(new ShowDialogTask(this, dialogFragment));
    }

    public void showOneButtonDialog(String title, String message, String buttonText, View.OnClickListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.title = title;
        fragment.message = message;
        // Mode 1 fills only the left text and listener.
        fragment.buttonMode = 1;
        fragment.leftText = buttonText;
        fragment.leftListener = listener;
        activity.runOnUiThread(new ShowDialogTask(this, fragment));
    }

    public void showTwoButtonDialog(String title,
                             String message,
                             String leftText,
                             String rightText,
                             View.OnClickListener leftListener,
                             View.OnClickListener rightListener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.buttonMode = 2;
        fragment.leftText = leftText;
        fragment.rightText = rightText;
        fragment.leftListener = leftListener;
        fragment.rightListener = rightListener;
        activity.runOnUiThread(new ShowDialogTask(this, fragment));
    }

    public void showErrorDialog(String message) {
        // A null or empty message is replaced by the default error text, and the confirm button
        // gets no listener.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.adbc_gr_common_error_dialog);
        }
        showOneButtonDialog(activity.getString(R.string.adbc_gr_common_err), message, activity.getString(R.string.adbc_gr_common_confirm), null);
    }

    public void showDialog(String title, String message) {
        // Title and message go through static setters here, and no button mode is set.
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance();
        AlertDialogFragment.setTitle(dialogFragment, title);
        AlertDialogFragment.setMessage(dialogFragment, message);
        showDialogFragment(dialogFragment);
    }
}
