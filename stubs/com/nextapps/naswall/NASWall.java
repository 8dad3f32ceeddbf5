/*
 * Stand-in for the older NAS offerwall SDK entry (com.nextapps.naswall), which isn't served on Maven
 * Central and can't be had here. It hands on to the current NAS SDK in the tree
 * (kr.veltefen.naswallkit): the user name becomes the kit's user data, under the app key that the app
 * gives the kit (its string NAS_WALL_APP_KEY), and the kit's popup offerwall is opened. The kit takes
 * no age or sex.
 */
package com.nextapps.naswall;

import android.app.Activity;
import android.util.Log;

import kotlin.Unit;
import kr.veltefen.naswallkit.NasWall;

public final class NASWall {
    private static final String TAG = "NASWall";

    public enum SEX { SEX_UNKNOWN, SEX_MALE, SEX_FEMALE }

    private NASWall() {
    }

    public static void open(final Activity activity, String userName, int age, SEX sex) {
        int key = activity.getResources().getIdentifier("NAS_WALL_APP_KEY", "string", activity.getPackageName());
        NasWall.initializeDeveloperServer(activity, key == 0 ? "" : activity.getString(key), userName, false, false, e -> {
            if (e != null) {
                Log.e(TAG, "open: " + e.getCode() + ", " + e.getMessage());
            } else {
                NasWall.openPopupOfferWall(activity, error -> {
                    if (error != null) Log.e(TAG, "open: " + error.getCode() + ", " + error.getMessage());
                    return Unit.INSTANCE;
                }, null);
            }
            return Unit.INSTANCE;
        });
    }
}
