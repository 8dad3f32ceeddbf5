/*
 * Turns an HTTP response string into pass or fail for a RegistrationCallback: the JSON is mapped
 * to an ApiResult, and a status of "0" or "S" means true.
 */
package com.dravedor.sdk.greenp.v2;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApiResponseCallback implements HttpRequestTask.ResultCallback {

    public final JsonMapper jsonParser;
    public final GoogleAccountRegistrar.RegistrationCallback listener;

    public ApiResponseCallback(GoogleAccountRegistrar googleAccountRegistrar, JsonMapper jsonParser, GoogleAccountRegistrar.RegistrationCallback listener) {
        this.jsonParser = jsonParser;
        this.listener = listener;
    }

    @Override
    public void onResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ApiResult response = jsonParser.fromJson(json, ApiResult.class);
            Logger.d("response state = " + response.getStatus());
            Logger.d("response msg = " + response.getMsg());
            listener.onResult(TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S"));
        } catch (Exception e) {
            // Any parse or mapping failure, including the empty string from a failed request,
            // reports false.
            listener.onResult(false);
        }
    }
}
