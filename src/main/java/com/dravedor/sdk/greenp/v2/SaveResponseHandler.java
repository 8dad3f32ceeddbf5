/*
 * Parses a save API response into ApiResult and updates the screen of the NewsContentActivity that
 * the callback holds. Every branch casts the AdApiClient.SaveCallback to SaveFailCallback to reach
 * that activity, so the callback passed in must be a SaveFailCallback.
 */
package com.dravedor.sdk.greenp.v2;

import android.text.TextUtils;
import android.view.View;

import com.dravedor.sdk.greenp.v2.activity.NewsContentActivity;

import org.json.JSONObject;

public class SaveResponseHandler implements HttpRequestTask.ResultCallback {
    public final JsonMapper converter;
    public final AdApiClient.SaveCallback callback;

    public SaveResponseHandler(AdApiClient aThis, JsonMapper converter, AdApiClient.SaveCallback callback) {
        this.converter = converter;
        this.callback = callback;
    }

    @Override
    public void onResult(String responseStr) {
        try {
            // response json object 변환
            JSONObject responseObj = new JSONObject(responseStr);

            // String data -> object
            final ApiResult response = converter.fromJson(responseObj, ApiResult.class);

            Logger.d("response state = " + response.getStatus());
            Logger.d("response msg = " + response.getMsg());
            // A status of "0" or "S" is success: progress is hidden, the activity is marked saved,
            // and the save layout is swapped for the finish layout. Any other status passes the
            // server message to onSaveFailed, and a parse or mapping exception passes its message
            // there the same way.
            if(TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")){
                ((SaveFailCallback)callback).activity.hideProgress();
                NewsContentActivity.setSaved(((SaveFailCallback) callback).activity, true);
                Logger.e("save");
                ((SaveFailCallback) callback).activity.saveLayout.setVisibility(View.GONE);
                ((SaveFailCallback) callback).activity.finLayout.setVisibility(View.VISIBLE);
            }else{
                ((SaveFailCallback)callback).onSaveFailed(response.getMsg());
            }
        } catch (Exception e) {
            ((SaveFailCallback)callback).onSaveFailed(e.getMessage());
        }
    }
}
