package com.elbelor.sdk.offerwall.innoclick.listener;

import com.elbelor.sdk.offerwall.innoclick.data.AdItem;

/** What the ad list hands on to its host: the footer's buttons and a try that went through. */
public interface AdListCallback {
    void onContactUsClick();

    void onRequestClick();

    void trySuccess(AdItem ad);
}
