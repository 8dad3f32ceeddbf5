/* Stand-in for Firebase Cloud Messaging's service (see com.google.firebase.FirebaseApp). There is no FCM server here: a push arrives as the system delivers it, an intent with the MESSAGING_EVENT action whose extras are the message, and is handed to onMessageReceived off the main thread. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()))
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
