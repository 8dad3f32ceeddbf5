package com.elbelor.sdk.offerwall.innoclick.listener;

/** status "sxs" means the form was taken; anything else is the reason it was not. */
public interface ContactSendListener {
    void done(String status);
}
