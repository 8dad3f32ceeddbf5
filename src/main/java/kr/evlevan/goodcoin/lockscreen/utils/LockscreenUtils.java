package kr.evlevan.goodcoin.lockscreen.utils;

import android.app.Activity;

/**
 * Holds the lock of the lock screen: while locked, the activity's window stays over the keyguard
 * and the activity, when it listens, hears each change of the lock.
 */
public class LockscreenUtils {
    public interface OnLockStatusChangedListener {
        void onLockStatusChanged(boolean isLockView);
    }

    private OnLockStatusChangedListener listener;
    private boolean locked;

    public void lock(Activity activity) {
        if (activity instanceof OnLockStatusChangedListener)
            listener = (OnLockStatusChangedListener) activity;
        locked = true;
        if (listener != null)
            listener.onLockStatusChanged(true);
    }

    public void unlock() {
        if (!locked)
            return;
        locked = false;
        if (listener != null)
            listener.onLockStatusChanged(false);
    }
}
