package com.dravedor.sdk.greenp.v2;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 서버 호출후 결과 메세지 처리 담당
 */
public class ResponseCallbackHandler implements HttpRequestTask.ResultCallback {
	
	public final JsonMapper client;
	public final CallbackHolder.ResultCallback callback;

	public ResponseCallbackHandler(CallbackHolder callbackHolder, JsonMapper client, CallbackHolder.ResultCallback callback) {
		this.client = client;
		this.callback = callback;
	}
	
	/**
	 * A status of "0" or "S" maps to onResult(true), and any other status or a parse error to
	 * false.
	 */
	@Override
	public void onResult(String result) {
		try {
			JSONObject jsonRoot = new JSONObject(result);
			ApiResult response = client.fromJson(jsonRoot, ApiResult.class);
			Logger.d("response state = " + response.getStatus());
			Logger.d("response msg = " + response.getMsg());
			if (TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")) {
				callback.onResult(true);
			} else {
				callback.onResult(false);
			}
		} catch (Exception e) {
			callback.onResult(false);
		}
	}
}
