package com.elbelor.sdk.offerwall.innoclick;

import com.elbelor.sdk.offerwall.innoclick.listener.ContentListener;

/** The offerwall header's back and close: both leave the offerwall. */
final class ActivityListListener implements ContentListener {
    private final InnovalueSDKActivity activity;

    ActivityListListener(InnovalueSDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onCloseClick() {
        activity.finish();
    }
}
