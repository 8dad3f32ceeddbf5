package com.elbelor.sdk.offerwall.innoclick.listener;

/** The answer to a first try of an ad. */
public interface TryListener {
    void trySuccess(boolean pushValid, String timer, String packageName, int position);

    void tryFail(int position, String msg);
}
