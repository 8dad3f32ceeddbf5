package com.elbelor.sdk.offerwall.innoclick.listener;

/** The ad list's callback as the offerwall activity takes it. */
public interface ActivityEventListener extends AdListCallback {
}
