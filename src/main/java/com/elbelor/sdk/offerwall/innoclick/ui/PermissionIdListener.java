package com.elbelor.sdk.offerwall.innoclick.ui;

import android.content.Context;
import android.widget.Toast;

import com.elbelor.sdk.offerwall.innoclick.InnovalueSDK;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUser;
import com.elbelor.sdk.offerwall.innoclick.listener.IdListener;
import com.elbelor.sdk.offerwall.innoclick.task.AsyncLoader;

/**
 * Keeps the ids the permission screen gathers in the SDK's user: the device id, then the account
 * id, then (off the main thread) the android, advertising and MAC ids, which InnovalueSDK checks.
 * The screen closes at the end.
 */
final class PermissionIdListener implements IdListener {
    private final InnovaluePermissionActivity activity;
    private String androidId, adId, mac;

    PermissionIdListener(InnovaluePermissionActivity activity) {
        this.activity = activity;
    }

    private static InnovalueUser user() {
        return InnovalueSDK.getInstance().getConf().getUser();
    }

    @Override
    public void onDeviceId(String deviceId) {
        user().setDeviceID(deviceId == null ? "" : deviceId);
        activity.requestGetAccountsPermission();
    }

    @Override
    public void onDeviceIdFailed() {
        user().setDeviceID("");
        activity.requestGetAccountsPermission();
    }

    @Override
    public void onAccountId(String accountId) {
        user().setAccountID(accountId);
        activity.startIdTask();
    }

    @Override
    public void onAccountIdFailed() {
        // no Google account on the device
        user().setAccountID("");
        activity.startIdTask();
    }

    @Override
    public void work(Context context) {
        androidId = AsyncLoader.androidId(context);
        adId = AsyncLoader.adId(context);
        mac = AsyncLoader.macAddress(context);
    }

    @Override
    public void done() {
        String msg = InnovalueSDK.getInstance().validateDeviceIds(androidId, adId, mac);
        if (msg != null) Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
