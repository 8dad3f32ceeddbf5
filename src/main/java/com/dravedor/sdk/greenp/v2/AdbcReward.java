package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

/**
 * 광고 SDK 시작점
 */
public class AdbcReward {

    /**
     * Receives the init outcome. On success the builder is a new OfferwallBuilder; on the failure
     * paths shown here it is null.
     */
    public interface OnAdbcRewardListener {
        void onResult(boolean isOk, String message, OfferwallBuilder builder);
    }

    /**
     * 광고 SDK 서비스 초기화
     *
     * @param context Context
     * @param appId   앱 코드
     * @param token   사용자 ID
     */
    public static void init(Context context, String appId, String token, OnAdbcRewardListener listener) {
        // 앱 코드와 사용자 ID를 SharedPreference에 저장
        AppConfig.appId = appId;
        AppConfig.token = token;
        // Same "adbc_reward" prefs file that OfferwallBuilder reads. The keys here are "appCode"
        // and "userId".
        context.getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).edit().putString("appCode", appId).apply();
        context.getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).edit().putString("userId", token).apply();
        try {
            // Checks that the Play Services advertising-id class exists. If it is missing, failure
            // is reported on the main looper and no task is started.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            new RewardResultHandler(Looper.getMainLooper(), listener, false,"GooglePlayService Not Enabled",null).sendEmptyMessage(0);
            return;
        }
        final AdvertisingIdTask advertisingIdTask = new AdvertisingIdTask(context);
        advertisingIdTask.callback = new AdvertisingIdTask.AdidCallback() {
            @Override
            public void onCompleted(String adid) {
                // AppConfig.appId and token are read when the callback runs, so an init call made
                // in between changes what gets registered.
                new GoogleAccountRegistrar().registerAccount(AppConfig.appId, adid, AppConfig.token,
                        new AdbcRewardCallback(listener));
            }


            @Override
            public void onError(String error) {
                new RewardResultHandler(Looper.getMainLooper(), listener, false, error, null).sendEmptyMessage(0);
            }
        };
        // Runs on the shared thread pool instead of the serial default executor.
        advertisingIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
