package com.eltetec.offerwall;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Eltetec offerwall SDK's facade (an ad service that cannot be had): keeps the
 * app's key, user and display options, and opens the stand-in offerwall screen with them.
 */
public final class EltetecOfferwall {
    private static EltetecOfferwall instance;
    private String pubKey;
    private String userId;
    private boolean showPermissionPopup;
    private boolean tabType;
    private boolean showMoveTopButton;

    public static synchronized EltetecOfferwall getInstance() {
        if (instance == null) {
            instance = new EltetecOfferwall();
        }
        return instance;
    }

    public void init(Activity activity, String pubKey, String userId) {
        this.pubKey = pubKey;
        this.userId = userId;
    }

    public void setShowPermissionPopup(boolean show) {
        showPermissionPopup = show;
    }

    public void setTabType(boolean tabType) {
        this.tabType = tabType;
    }

    public void setShowMoveTopButton(boolean show) {
        showMoveTopButton = show;
    }

    public void startEltetecOfferwallActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EltetecOfferwallActivity.class)
                .putExtra("pubKey", pubKey).putExtra("userId", userId)
                .putExtra("showPermissionPopup", showPermissionPopup).putExtra("tabType", tabType)
                .putExtra("showMoveTopButton", showMoveTopButton));
    }
}
