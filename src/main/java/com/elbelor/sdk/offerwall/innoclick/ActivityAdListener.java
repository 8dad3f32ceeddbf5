package com.elbelor.sdk.offerwall.innoclick;

import android.content.Intent;
import android.net.Uri;

import com.elbelor.sdk.offerwall.innoclick.data.AdItem;
import com.elbelor.sdk.offerwall.innoclick.listener.ActivityEventListener;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovalueContactActivity;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovalueContactUSActivity;

/**
 * The offerwall's answers to its list: the footer opens the contact-us picture or the request
 * form; a try that went through opens the ad's app, or its store page, and marks the close as
 * caused by an ad.
 */
final class ActivityAdListener implements ActivityEventListener {
    private final InnovalueSDKActivity activity;

    ActivityAdListener(InnovalueSDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactUsClick() {
        start(new Intent(activity, InnovalueContactUSActivity.class));
    }

    @Override
    public void onRequestClick() {
        start(new Intent(activity, InnovalueContactActivity.class));
    }

    @Override
    public void trySuccess(AdItem ad) {
        InnovalueSDK.getInstance().setDestroyFlag(true);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(ad.getPackageName());
        if (intent == null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.getPackageName()));
        activity.startActivity(intent);
    }

    private void start(Intent intent) {
        intent.putExtra("mUser", activity.userData);
        activity.startActivity(intent);
    }
}
