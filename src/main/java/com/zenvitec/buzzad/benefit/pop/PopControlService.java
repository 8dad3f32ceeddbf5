package com.zenvitec.buzzad.benefit.pop;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;

/**
 * The service that keeps pop alive in the foreground while it is shown. Started and stopped by
 * BuzzAdPop; subclasses build the foreground notification.
 */
public abstract class PopControlService extends Service {
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopControlService.EXTRA_UNIT_ID";
    static final String CHANNEL_ID = "BuzzAdBenefitPop";

    protected abstract Notification buildForegroundNotification(@NonNull String unitId, @NonNull PopNotificationConfig popNotificationConfig);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String unitId = intent != null ? intent.getStringExtra(EXTRA_UNIT_ID) : null;
        PopConfig popConfig = BuzzAdPopInternal.getComponent().popConfig();
        if (unitId == null || popConfig == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        PopNotificationConfig notificationConfig = popConfig.getPopNotificationConfig(this);
        startForeground(notificationConfig.getNotificationId(), buildForegroundNotification(unitId, notificationConfig));
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A tap on the notification shows pop and opens its feed, through PopNotificationReceiver. */
    protected PendingIntent getPopPendingIntent(String unitId, Context context) {
        Intent intent = new Intent(context, PopNotificationReceiver.class)
                .setAction(PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED)
                .putExtra(PopNotificationReceiver.EXTRA_UNIT_ID, unitId);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected void createNotificationChannelIfNeeded() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.bz_pop_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
