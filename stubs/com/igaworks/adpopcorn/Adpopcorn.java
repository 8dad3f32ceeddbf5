package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the IGAWorks AdPopcorn SDK's facade (an ad service that cannot be had): keeps the
 * user id and opens the stand-in offerwall screen for it.
 */
public final class Adpopcorn {
    private static String userId;

    private Adpopcorn() {
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void openOfferwall(Context context) {
        Intent intent = new Intent(context, AdpopcornOfferwallActivity.class).putExtra("userId", userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
