/*
 * Holds API 33 calls in a class marked RequiresApi(33). MainActivity calls registerReceiverCompat
 * only after its own version check, and the helper passes the exported flag through to
 * registerReceiver.
 */
package kr.evlevan.goodcoin;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.RequiresApi;

@RequiresApi(33)
final class MainActivityApiHelper {
    private MainActivityApiHelper() {
    }

    static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    static Intent registerReceiverCompat(MainActivity target, BroadcastReceiver receiver, IntentFilter filter, int exported) {
        return target.registerReceiver(receiver, filter, exported);
    }
}
