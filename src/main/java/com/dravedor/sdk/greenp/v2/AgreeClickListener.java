/*
 * On click, stores true under the "agree" preference through AdbcUtils, then continues the
 * builder's flow by calling getGoogleId with the activity, refresh flag and listener captured at
 * construction.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class AgreeClickListener implements View.OnClickListener {
    public final OfferwallBuilder builder;
    public final FragmentActivity activity;
    public final boolean refresh;
    public final OfferwallBuilder.OnRequestFragmentListener listener;

    public AgreeClickListener(OfferwallBuilder builder, FragmentActivity activity, boolean refresh, OfferwallBuilder.OnRequestFragmentListener listener) {
        this.builder = builder;
        this.activity = activity;
        this.refresh = refresh;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The flag is written before getGoogleId runs, so any later read of the "agree" preference
        // already sees true.
        AdbcUtils.saveBoolPref(activity, "agree", true);
        builder.getGoogleId(activity, refresh, listener);
    }
}
