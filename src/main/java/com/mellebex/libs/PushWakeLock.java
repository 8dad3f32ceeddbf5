package com.mellebex.libs;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen for a push popup and holds it until releaseCpuLock.
 */
public class PushWakeLock {
    private static PowerManager.WakeLock sCpuWakeLock;

    @SuppressWarnings("deprecation")
    public static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "mellebex:push");
        sCpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }
}
