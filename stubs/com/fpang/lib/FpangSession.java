/*
 * Stand-in for the AdSync offerwall SDK (com.fpang.lib), an ad service that isn't served on Maven
 * Central and can't be reached here. It keeps the session's settings, and showAdsyncList opens the
 * offerwall for the set user as a plain dialog with no ads in it; before init or without a user it
 * opens nothing.
 */
package com.fpang.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public final class FpangSession {
    private static Context context;
    private static boolean debug;
    private static String market = "";
    private static String userId = "";

    private FpangSession() {}

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
        FpangSession.debug = debug;
    }

    public static void setMarket(String market) {
        FpangSession.market = market;
    }

    public static void setUserId(String userId) {
        FpangSession.userId = userId == null ? "" : userId;
    }

    public static void showAdsyncList(Activity activity, String title) {
        if (context == null || userId.isEmpty()) {
            Log.e("FpangSession", "showAdsyncList: " + (context == null ? "not initialized" : "no user id"));
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage("user " + userId + " (" + market + "): no ads")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
