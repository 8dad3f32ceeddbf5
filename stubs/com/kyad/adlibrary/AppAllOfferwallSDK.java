/*
 * Stand-in for the AppAll offerwall SDK (com.kyad.adlibrary), an ad service that isn't served on Maven
 * Central and can't be reached here. showAppAllOfferwall opens the offerwall for the user set by
 * initOfferWall as a plain dialog with no ads in it. Without a key or a user it opens nothing and
 * reports the result code to the activity, when it is an AppAllOfferwallSDKListener: -1 for a missing
 * user id, -2 for a missing offerwall key.
 */
package com.kyad.adlibrary;

import android.app.Activity;
import android.app.AlertDialog;

public class AppAllOfferwallSDK {
    public static final int RESULT_INVALID_USER = -1;
    public static final int RESULT_INVALID_KEY = -2;
    private static final AppAllOfferwallSDK INSTANCE = new AppAllOfferwallSDK();
    private String key = "";
    private String userId = "";

    public interface AppAllOfferwallSDKListener {
        void AppAllOfferwallSDKCallback(int resultCode);
    }

    public static AppAllOfferwallSDK getInstance() {
        return INSTANCE;
    }

    public void initOfferWall(Activity activity, String key, String userId) {
        this.key = key == null ? "" : key;
        this.userId = userId == null ? "" : userId;
    }

    /** True when the offerwall opened. */
    public boolean showAppAllOfferwall(Activity activity) {
        int result = key.isEmpty() ? RESULT_INVALID_KEY : userId.isEmpty() ? RESULT_INVALID_USER : 0;
        if (result != 0) {
            if (activity instanceof AppAllOfferwallSDKListener) {
                ((AppAllOfferwallSDKListener) activity).AppAllOfferwallSDKCallback(result);
            }
            return false;
        }
        new AlertDialog.Builder(activity).setTitle("AppAll")
                .setMessage("user " + userId + ": no ads")
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
