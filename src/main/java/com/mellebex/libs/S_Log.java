package com.mellebex.libs;

import android.util.Log;

/**
 * The app's log: debug lines only in dev mode, errors always.
 */
public class S_Log {
    public static boolean isDevMode = false;

    public static void d(String tag, String msg) {
        if (isDevMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
