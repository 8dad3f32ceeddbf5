package com.elbelor.sdk.offerwall.innoclick.listener;

/** The buttons of a screen's bar. */
public interface ContentListener {
    void onBackClick();

    void onCloseClick();
}
