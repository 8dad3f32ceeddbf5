/*
 * Parses the response JSON into an ApiResult, logs its status and message, and reports true to the
 * AccountCallback only when the status is "0" or "S".
 */
package com.dravedor.sdk.greenp.v2;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApiBoolCallback implements HttpRequestTask.ResultCallback {

    public final JsonMapper jsonParser;
    public final GoogleAccountRegistrar.AccountCallback listener;

    public ApiBoolCallback(GoogleAccountRegistrar googleAccountRegistrar, JsonMapper jsonParser, GoogleAccountRegistrar.AccountCallback listener) {
        this.jsonParser = jsonParser;
        this.listener = listener;
    }

    // 응답 로직
    @Override
    public void onResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ApiResult response = jsonParser.fromJson(json, ApiResult.class);
            Logger.d("response state = " + response.getStatus());
            Logger.d("response msg = " + response.getMsg());
            listener.onResult(TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S"));
        } catch (Exception e) {
            // Invalid JSON, the empty string from a failed request or a mapping error all land
            // here and report false.
            listener.onResult(false);
        }
    }
}
