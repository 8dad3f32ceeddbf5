/*
 * On click, ends the offerwall request through the builder's sendFragmentResult with a failed
 * result, the message "disagree terms" and no fragment. Unlike the agree path, no preference is
 * written.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

public class DisagreeClickListener implements View.OnClickListener {
    public final OfferwallBuilder builder;
    public final OfferwallBuilder.OnRequestFragmentListener listener;

    public DisagreeClickListener(OfferwallBuilder builder, OfferwallBuilder.OnRequestFragmentListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        OfferwallBuilder.sendFragmentResult(builder, listener, false, "disagree terms", null);
    }
}
