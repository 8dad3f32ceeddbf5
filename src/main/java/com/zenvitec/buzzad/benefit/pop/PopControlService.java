package com.zenvitec.buzzad.benefit.pop;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams;
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent;
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowNotification;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop;
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerNotification;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.lib.rxbus.RxBus;

import io.mattcarroll.hover.HoverView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The service that keeps pop alive in the foreground while it is shown, and holds the bubble: with
 * the overlay permission it puts the pop bubble over other apps and hands each show request to it.
 * Its notification follows the pedometer while that counts. Subclasses build the notification.
 */
public abstract class PopControlService extends Service {
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopControlService.EXTRA_UNIT_ID";
    public static final String EXTRA_OPEN_FEED = "com.zenvitec.buzzad.benefit.pop.PopControlService.EXTRA_OPEN_FEED";
    public static final String EXTRA_ENTRY_POINT = "com.zenvitec.buzzad.benefit.pop.PopControlService.EXTRA_ENTRY_POINT";
    static final String CHANNEL_ID = "BuzzAdBenefitPop";

    private boolean subscribed;
    @Nullable
    private PopHoverViewController popHoverViewController;
    private final CompositeDisposable disposables = new CompositeDisposable();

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
        Notification notification = buildForegroundNotification(unitId, notificationConfig);
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(notificationConfig.getNotificationId(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(notificationConfig.getNotificationId(), notification);
        }
        if (!subscribed) {
            subscribed = true;
            disposables.add(RxBus.INSTANCE.listen(PedometerStepEvent.class).subscribe(e -> refreshNotification(unitId, notificationConfig)));
            disposables.add(RxBus.INSTANCE.listen(PopControlServiceShowNotification.class).subscribe(e -> refreshNotification(unitId, notificationConfig)));
            disposables.add(com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.listen(PedometerMilestoneUpdateEvent.class).subscribe(e -> refreshNotification(unitId, notificationConfig)));
        }
        boolean openFeed = intent.getBooleanExtra(EXTRA_OPEN_FEED, false);
        if (Settings.canDrawOverlays(this)) {
            if (popHoverViewController == null) {
                popHoverViewController = new PopHoverViewController(this, unitId, null, false, HoverView.createForView(this));
            }
            boolean showCustomPreviewMessage = BuzzAdPopInternal.getComponent().customPreviewMessageUseCase().canShowCustomPreviewMessage(System.currentTimeMillis());
            EntryPoint entryPoint = intent.getParcelableExtra(EXTRA_ENTRY_POINT);
            RxBus.INSTANCE.publish(new PopControlServiceShowPop(new PopParams(true, showCustomPreviewMessage, 0, openFeed,
                    new PopEventSession(), intent.getData(), entryPoint != null ? entryPoint : new EntryPoint(EntryPoint.Type.POP), null)));
        } else if (openFeed) {
            // Without the overlay permission there is no bubble: the content opens directly.
            Bundle bundle = new Bundle();
            bundle.putParcelable(PopContentActivity.EXTRA_POP_ENTRY_POINT, intent.getParcelableExtra(EXTRA_ENTRY_POINT));
            startActivity(new Intent(this, PopContentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(PopContentActivity.EXTRA_UNIT_ID, unitId).putExtra(PopContentActivity.EXTRA_BUNDLE, bundle).setData(intent.getData()));
        }
        return START_STICKY;
    }

    /** The pedometer's notification while it counts, the pop notification otherwise (same id). */
    private void refreshNotification(String unitId, PopNotificationConfig notificationConfig) {
        if (BuzzAdPopPedometer.isActivated()) {
            new PedometerNotification(this, unitId, notificationConfig).showNotification(BuzzAdPopPedometer.getStepCount());
        } else {
            getSystemService(NotificationManager.class).notify(notificationConfig.getNotificationId(), buildForegroundNotification(unitId, notificationConfig));
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        if (popHoverViewController != null) {
            popHoverViewController.release();
            popHoverViewController = null;
        }
        super.onDestroy();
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
