package com.elbelor.sdk.offerwall.innoclick.listener;

/** The app's callback for the point calls of InnovalueSDK. */
public interface InnovalueListener {
    void onSuccess(int point);

    void onFail(String message);
}
