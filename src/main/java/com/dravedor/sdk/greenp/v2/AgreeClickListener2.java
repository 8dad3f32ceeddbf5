/*
 * Click handler that records the user's consent by saving the "agree" preference as true, then
 * asks the offerwall activity to fetch the Google ID.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;

public class AgreeClickListener2 implements View.OnClickListener {

    public final OfferwallActivity activity;

    public AgreeClickListener2(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdbcUtils.saveBoolPref(activity, "agree", true);
        activity.getGoogleId();
    }
}
