package com.dravedor.sdk.greenp.v2;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Turns the URL API response into a call on the UrlCallback.
 */
public class UrlResponseHandler implements HttpRequestTask.ResultCallback {
    public final JsonMapper converter;
    public final AdApiClient.UrlCallback callback;
    public final String requestTag;

    public UrlResponseHandler(AdApiClient aThis, JsonMapper converter, AdApiClient.UrlCallback callback, String requestTag) {
        this.converter = converter;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public void onResult(String responseStr) {
        try {
            // response json object 변환
            JSONObject responseObj = new JSONObject(responseStr);

            // String data -> object
            final UrlResponse response = converter.fromJson(responseObj, UrlResponse.class);

            Logger.d("response state = " + response.getStatus());
            Logger.d("response msg = " + response.getMsg());
            // A status of "0" or "S" means success. On failure, requestTag is passed back where
            // the URL would go, along with the server message.
            if(TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")){
                callback.onResult(true, response.getUrl(), null);
            }else{
                callback.onResult(false, requestTag, response.getMsg());
            }
        } catch (Exception e) {
            // Parse or mapping errors are reported as a failure with the exception text.
            String message = e.getMessage();
            callback.onResult(false, requestTag, message);
        }
    }
}
