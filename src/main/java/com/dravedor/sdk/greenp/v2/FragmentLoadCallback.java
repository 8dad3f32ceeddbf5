/*
 * Account-registration callback that, on any result, has the offerwall activity build its fragment
 * and show it through loadFragment. Errors are ignored, so nothing loads on failure.
 */
package com.dravedor.sdk.greenp.v2;

import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;

public class FragmentLoadCallback implements GoogleAccountRegistrar.AccountCallback {

    public final OfferwallActivity activity;

    public FragmentLoadCallback(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isNew) {
        activity.loadFragment(activity.createFragment());
    }

    @Override
    public void onError(String message) {

    }
}
