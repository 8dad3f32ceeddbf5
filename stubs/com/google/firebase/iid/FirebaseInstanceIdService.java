/* Stand-in for Firebase instance ID (firebase-iid, a push-service SDK that is not served and whose service class was removed from Firebase): the members the app calls. There is no FCM server here, so the token is made on this device. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started with the INSTANCE_ID_EVENT action when a token is made; it then calls onTokenRefresh. */
public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
