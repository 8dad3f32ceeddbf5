package com.zalnomex.ohccharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Saves the device's ids in the "adInfo" preferences: the advertising id under "ADID" (fetched
 * from Play services off the main thread) and the Android id under "andId".
 */
public class UserPhoneInfo {
    private final Context context;

    public UserPhoneInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getAdid(Context ctx) {
        final SharedPreferences pref = ctx.getSharedPreferences("adInfo", Context.MODE_PRIVATE);
        final Context app = ctx.getApplicationContext();
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(app);
                if (info != null && info.getId() != null) {
                    pref.edit().putString("ADID", info.getId()).apply();
                }
            } catch (Exception ignored) {
                // Without Play services the id stays unknown.
            }
        }).start();
    }

    public String getAndId() {
        String andId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        context.getSharedPreferences("adInfo", Context.MODE_PRIVATE).edit().putString("andId", andId).apply();
        return andId;
    }
}
