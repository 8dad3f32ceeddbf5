/*
 * Handler on a given looper that, after normal dispatch, calls the listener with the flag, text
 * and fragment fixed at construction.
 */
package com.dravedor.sdk.greenp.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class ResultHandler extends Handler {

    public final OfferwallBuilder.OnRequestFragmentListener listener;
    public final boolean flag;
    public final String text;
    public final Fragment fragment;

    /**
     * The builder argument is not stored.
     */
    public ResultHandler(OfferwallBuilder offerwallBuilder, Looper looper, OfferwallBuilder.OnRequestFragmentListener listener, boolean flag, String text, Fragment fragment) {
        super(looper);
        this.listener = listener;
        this.flag = flag;
        this.text = text;
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(@NonNull Message msg) {
        super.dispatchMessage(msg);
        // Runs for every dispatched message, so each message triggers one onResult call.
        listener.onResult(flag, text, fragment);
    }
}
