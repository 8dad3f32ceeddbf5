package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;

import java.util.Collections;
import java.util.Map;

/** The points earned since the given balance. */
final class BuyPointCallback extends PointCallback {
    private final int beginningBalance;

    BuyPointCallback(InnovalueSDK sdk, Context context, int beginningBalance, InnovalueListener listener) {
        super(sdk, listener, "point/buy");
        this.beginningBalance = beginningBalance;
    }

    @Override
    Map<String, String> fields() {
        return Collections.singletonMap("beginningBalance", String.valueOf(beginningBalance));
    }
}
