package com.dravedor.sdk.greenp.v2;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Routes the auth key response to the AuthRequestCallback.
 */
public class AuthResponseHandler implements HttpRequestTask.ResultCallback {
    public final JsonMapper converter;
    public final AdApiClient.AuthRequestCallback callback;

    public AuthResponseHandler(AdApiClient aThis, JsonMapper converter, AdApiClient.AuthRequestCallback callback) {
        this.converter = converter;
        this.callback = callback;
    }

    @Override
    public void onResult(String responseStr) {
        try {
            // response json object 변환
            JSONObject responseObj = new JSONObject(responseStr);

            // String data -> object
            final KeyResponse response = converter.fromJson(responseObj, KeyResponse.class);

            Logger.d("response state = " + response.getStatus());
            Logger.d("response msg = " + response.getMsg());
            // "0" or "S" passes url, key and time on. Any other status, or any parse error, calls
            // onError, and an exception may carry a null message.
            if(TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")){
                callback.onSuccess(response.getUrl(), response.getKey(), response.getTime());
            }else{
                callback.onError(response.getMsg());
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }
}
