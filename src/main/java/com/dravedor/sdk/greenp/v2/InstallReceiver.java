package com.dravedor.sdk.greenp.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            if (TextUtils.isEmpty(action)) return;
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (intent.getData() != null) {
                    String target = intent.getData().toString();
                    // Package-added data looks like "package:<name>", so removing the scheme
                    // leaves the bare package name.
                    target = target.replaceAll("package:", "");
                    try {
                        // Only an exact match with AppConfig.rewardUnit sets testMode. Nothing in
                        // this receiver sets it back to false.
                        if (TextUtils.equals(AppConfig.rewardUnit, target)) {
                            AppConfig.testMode = true;
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

}
