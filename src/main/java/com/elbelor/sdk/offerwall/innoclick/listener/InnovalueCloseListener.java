package com.elbelor.sdk.offerwall.innoclick.listener;

/** Told when the offerwall closes; destroyed is true when it closed for an ad. */
public interface InnovalueCloseListener {
    void onClose(boolean destroyed);
}
