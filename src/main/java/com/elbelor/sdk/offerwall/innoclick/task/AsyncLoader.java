package com.elbelor.sdk.offerwall.innoclick.task;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Runs a task's work on its own thread and then its result on the main thread, and reads the
 * device ids that those tasks send.
 */
public class AsyncLoader {
    /** A job for the loader: work() off the main thread, done() on it. */
    public interface Task {
        void work(Context context);

        void done();
    }

    private final Context context;
    private final Task task;

    public AsyncLoader(Context context, Task task) {
        this.context = context.getApplicationContext();
        this.task = task;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            task.work(context);
            main.post(task::done);
        }, "innovalue-loader").start();
    }

    public static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The advertising id that Play services give, else (no Play services) the android id. It binds
     * to Play services, so it is read off the main thread, in a task's work().
     */
    public static String adId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && info.getId() != null) return info.getId();
        } catch (Exception e) {
            // without Play services
        }
        return androidId(context);
    }

    public static String macAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
