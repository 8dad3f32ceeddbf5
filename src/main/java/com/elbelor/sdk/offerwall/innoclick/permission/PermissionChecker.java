package com.elbelor.sdk.offerwall.innoclick.permission;

import android.content.Context;

/** Whether the user agreed to the use of the device and account ids; kept on the device. */
public final class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    private PermissionChecker() {
    }

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean isAgreed(Context context) {
        return context.getSharedPreferences("innovalue", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    public void setAgreed(Context context, boolean agreed) {
        context.getSharedPreferences("innovalue", Context.MODE_PRIVATE).edit().putBoolean("agreed", agreed).apply();
    }
}
