package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;

import java.util.Collections;
import java.util.Map;

/** Reports that the app was run, for its points. */
final class ExecuteCallback extends PointCallback {

    ExecuteCallback(InnovalueSDK sdk, Context context, InnovalueListener listener) {
        super(sdk, listener, "point/execute");
    }

    @Override
    Map<String, String> fields() {
        return Collections.emptyMap();
    }
}
