package com.elbelor.sdk.offerwall.innoclick.listener;

import com.elbelor.sdk.offerwall.innoclick.data.AdList;

public interface AdListListener {
    void onSuccess(AdList adList);

    void onFail(String errorMsg);
}
