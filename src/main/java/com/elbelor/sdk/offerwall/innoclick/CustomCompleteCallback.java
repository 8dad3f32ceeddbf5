package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;

import java.util.Collections;
import java.util.Map;

/** Reports that the user completed the given offer, for its points. */
final class CustomCompleteCallback extends PointCallback {
    private final String offerid;

    CustomCompleteCallback(InnovalueSDK sdk, Context context, InnovalueListener listener, String offerid) {
        super(sdk, listener, "point/custom");
        this.offerid = offerid;
    }

    @Override
    Map<String, String> fields() {
        return Collections.singletonMap("offerid", offerid);
    }
}
