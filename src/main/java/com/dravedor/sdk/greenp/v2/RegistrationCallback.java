/*
 * Turns the outcome of device registration into the builder's fragment result. On success it
 * builds the offerwall fragment with the withFragment flag and reports it with an empty message.
 * On failure it reports "regist device fail" with no fragment, and onError reports "regist device
 * error" with no fragment.
 */
package com.dravedor.sdk.greenp.v2;

import androidx.fragment.app.Fragment;

public class RegistrationCallback implements GoogleAccountRegistrar.AccountCallback {
    public final OfferwallBuilder builder;
    public final boolean withFragment;
    public final OfferwallBuilder.OnRequestFragmentListener listener;

    public RegistrationCallback(OfferwallBuilder builder, boolean withFragment, OfferwallBuilder.OnRequestFragmentListener listener) {
        this.builder = builder;
        this.withFragment = withFragment;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        String message = !success ? "regist device fail" : "";
        Fragment fragment = success ? builder.createOfferwallFragment(withFragment) : null;
        OfferwallBuilder.sendFragmentResult(builder, listener, success, message, fragment);
    }

    @Override
    public void onError(String error) {
        String message = "regist device error";
        OfferwallBuilder.sendFragmentResult(builder, listener, false, message, null);
    }
}
