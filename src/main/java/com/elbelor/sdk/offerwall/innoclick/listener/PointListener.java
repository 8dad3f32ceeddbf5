package com.elbelor.sdk.offerwall.innoclick.listener;

import com.elbelor.sdk.offerwall.innoclick.data.PointData;

public interface PointListener {
    void onPointData(PointData data);

    void onPointFail(String msg);
}
