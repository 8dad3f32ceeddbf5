/*
 * Builds the low-priority foreground notification for the pop service from the unit's
 * PopNotificationConfig. Tapping the notification fires the pop pending intent for that unit.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

/**
 * Default pop control service that builds the foreground notification
 * from the given {@link PopNotificationConfig}.
 */
public class DefaultPopControlService extends PopControlService {

    @Override
    protected Notification buildForegroundNotification(@NonNull String unitId, @NonNull PopNotificationConfig popNotificationConfig) {
        PendingIntent pendingIntent = getPopPendingIntent(unitId, this);

        NotificationCompat.Builder notificationBuilder;
        // From Android 8.0 a notification must name a channel. The channel is created first so
        // that the builder's channel id refers to an existing channel. Older versions use the
        // constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel if it doesn't exist, only available on Android 8.0
            createNotificationChannelIfNeeded();
            notificationBuilder = new NotificationCompat.Builder(this, "BuzzAdBenefitPop");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        NotificationCompat.Builder builder = notificationBuilder
                .setSmallIcon(popNotificationConfig.getSmallIconResId())
                .setContentTitle(popNotificationConfig.getTitle())
                .setContentText(popNotificationConfig.getText())
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // Hides the timestamp, which would otherwise show on the persistent notification.
        builder.setShowWhen(false);

        // Colour is applied only when configured; otherwise the platform's default accent is used.
        if (popNotificationConfig.getColor() != null) {
            notificationBuilder.setColor(popNotificationConfig.getColor() != null ? popNotificationConfig.getColor() : 0);
        }

        // The chained setters return the same builder, so building from notificationBuilder
        // includes every setting applied through builder.
        return notificationBuilder.build();
    }
}
