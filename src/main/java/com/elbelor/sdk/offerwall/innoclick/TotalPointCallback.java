package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;

import java.util.Collections;
import java.util.Map;

/** The user's total points. */
final class TotalPointCallback extends PointCallback {

    TotalPointCallback(InnovalueSDK sdk, Context context, InnovalueListener listener) {
        super(sdk, listener, "point/total");
    }

    @Override
    Map<String, String> fields() {
        return Collections.emptyMap();
    }
}
