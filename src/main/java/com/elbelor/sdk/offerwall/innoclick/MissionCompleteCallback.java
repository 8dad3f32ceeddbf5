package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;

import java.util.Collections;
import java.util.Map;

/** Reports that the user completed the app's mission, for its points. */
final class MissionCompleteCallback extends PointCallback {

    MissionCompleteCallback(InnovalueSDK sdk, Context context, InnovalueListener listener) {
        super(sdk, listener, "point/mission");
    }

    @Override
    Map<String, String> fields() {
        return Collections.emptyMap();
    }
}
