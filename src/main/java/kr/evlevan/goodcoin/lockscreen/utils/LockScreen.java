package kr.evlevan.goodcoin.lockscreen.utils;

import android.content.Context;
import android.content.Intent;

import org.qtproject.qt5.android.QtNative;

import kr.evlevan.goodcoin.common.CommonUtil;

/**
 * The lock-screen ads switch: the setting LOCKSCREEN remembers it, and LockscreenService runs
 * while it is on. The app's context is the host activity's, as com.cyritra.os.Utils takes it.
 */
public class LockScreen {
    private static final LockScreen instance = new LockScreen();

    public static LockScreen getInstance() {
        return instance;
    }

    private static Context context() {
        return QtNative.activity().getApplicationContext();
    }

    public boolean isActive() {
        return CommonUtil.getRegValue(context(), "LOCKSCREEN", false);
    }

    public void active() {
        CommonUtil.setRegValue(context(), "LOCKSCREEN", true);
        context().startService(new Intent(context(), LockscreenService.class));
    }

    public void deactivate() {
        CommonUtil.setRegValue(context(), "LOCKSCREEN", false);
        context().stopService(new Intent(context(), LockscreenService.class));
    }
}
