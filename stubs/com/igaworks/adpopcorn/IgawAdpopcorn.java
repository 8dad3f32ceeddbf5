package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the older name of the AdPopcorn facade; it hands on to Adpopcorn. */
public final class IgawAdpopcorn {
    private IgawAdpopcorn() {
    }

    public static void setUserId(Context context, String id) {
        Adpopcorn.setUserId(context, id);
    }

    public static void openOfferWall(Activity activity) {
        Adpopcorn.openOfferwall(activity);
    }
}
