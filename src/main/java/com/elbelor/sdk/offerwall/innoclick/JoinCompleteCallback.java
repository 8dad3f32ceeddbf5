package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;

import java.util.Collections;
import java.util.Map;

/** Reports that the user joined the app, for its points. */
final class JoinCompleteCallback extends PointCallback {

    JoinCompleteCallback(InnovalueSDK sdk, Context context, InnovalueListener listener) {
        super(sdk, listener, "point/join");
    }

    @Override
    Map<String, String> fields() {
        return Collections.emptyMap();
    }
}
