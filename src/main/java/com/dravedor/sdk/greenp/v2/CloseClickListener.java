/*
 * Click handler that closes the screen by finishing the offerwall activity it was given.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;

public class CloseClickListener implements View.OnClickListener {

    public final OfferwallActivity activity;

    public CloseClickListener(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
