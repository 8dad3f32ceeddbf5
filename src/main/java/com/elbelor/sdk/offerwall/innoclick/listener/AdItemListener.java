package com.elbelor.sdk.offerwall.innoclick.listener;

public interface AdItemListener {
    void onTryClick(int position, String packageName);
}
