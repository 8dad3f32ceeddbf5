/*
 * Adds the dialog fragment with an empty tag through the helper's fragment manager;
 * commitAllowingStateLoss commits even after the host state is saved instead of throwing.
 */
package com.dravedor.sdk.greenp.v2;

public class ShowDialogTask implements Runnable {

    public final AlertDialogFragment dialog;
    public final DialogHelper helper;

    public ShowDialogTask(DialogHelper helper, AlertDialogFragment dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        helper.fragmentManager.beginTransaction().add(dialog, "").commitAllowingStateLoss();
    }
}
