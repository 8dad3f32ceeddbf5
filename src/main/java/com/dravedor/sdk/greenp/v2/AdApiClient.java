package com.dravedor.sdk.greenp.v2;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Sends the reward join request. Results are delivered to the AdRequestCallback.
 */
public class AdApiClient {
    public interface AuthRequestCallback {
        void onSuccess(String url, String key, int time);

        void onError(String msg);
    }

    public void sendAdRequest(String deviceId, AdRequestCallback callback) {
        AdRequest adRequest = new AdRequest();
        // The ad index sent is AppConfig.rewardName, not a parameter. packageName is never set
        // here.
        String adIdx = AppConfig.rewardName;
        adRequest.setAdidx(adIdx);
        adRequest.setAppCode(AppConfig.appId);
        adRequest.setDeviceId(deviceId);
        adRequest.setUserId(AppConfig.token);

        try {
            final JsonMapper mapper = new JsonMapper();
            // The endpoint is decrypted on each call. The request runs on the shared thread pool,
            // and the callback below reports through onSuccess or onError.
            new HttpRequestTask(AesCrypto.decrypt("RoiMjKkR5q02srLhtMsfB7LWhgzxhazDEA+WXphGsN4/H+KUvM6ppG+G03kKkH/X", "YOUR_AES_KEY"), mapper.toJson(adRequest), new HttpRequestTask.ResultCallback() {
                @Override
                public void onResult(String responseStr) {
                    try {
                        // response json object 변환
                        JSONObject responseObj = new JSONObject(responseStr);
                        // String data -> object
                        final ApiResult response = mapper.fromJson(responseObj, ApiResult.class);

                        Logger.d("response state = " + response.getStatus());
                        Logger.d("response msg = " + response.getMsg());
                        // "0" or "S" counts as a successful join.
                        if(TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")){
                            callback.onSuccess();
                        }else{
                            callback.onError(response.getMsg());
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Failures before the request starts, from decryption or mapping, reach onError
            // the same way server errors do.
            Logger.e(e);
            callback.onError(e.getMessage());
        }
    }

    public interface AdRequestCallback {
        void onSuccess();

        void onError(String msg);
    }

    public interface UrlCallback {
        void onResult(boolean ok, String data, String msg);
    }

    public interface SaveCallback {
        void onSaveFailed(String msg);
    }
}
