package com.zenvitec.buzzad.benefit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;

/**
 * The session-ready broadcast inside the app. A receiver registered while the given profile
 * already has a session hears of it at once.
 */
public final class SessionEventBroadcastManager {
    public static final String ACTION_SESSION_READY = "com.zenvitec.buzzad.benefit.SESSION_READY";
    private static Context appContext;

    private SessionEventBroadcastManager() {
    }

    public static void registerSessionReadyBroadcastReceiver(Context context, BroadcastReceiver receiver, UserProfileInternal userProfile) {
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_SESSION_READY);
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
        if (userProfile != null && userProfile.getSessionKey() != null) {
            Intent intent = sessionReadyIntent(appContext);
            new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(appContext, intent));
        }
    }

    public static void unregisterSessionReadyBroadcastReceiver(BroadcastReceiver receiver) {
        if (appContext != null) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
    }

    public static void sendSessionReadyBroadcast(Context context, UserProfileInternal userProfile) {
        context.getApplicationContext().sendBroadcast(sessionReadyIntent(context));
    }

    private static Intent sessionReadyIntent(Context context) {
        return new Intent(ACTION_SESSION_READY).setPackage(context.getPackageName());
    }
}
