/*
 * Registers a Google account with the server. It sends a ClientIdentity, built from the
 * advertising id, the Android id, the account string and AppConfig.appId, as JSON through
 * HttpRequestTask. ApiBoolCallback handles the reply and reports it to the given AccountCallback.
 */
package com.dravedor.sdk.greenp.v2;

import android.os.AsyncTask;

/**
 * 구글 계정을 서버에 등록 시킨다.
 */
public class GoogleAccountRegistrar {

	public interface RegistrationCallback {
		void onResult(boolean success);
	}

	public interface AccountCallback {
		void onError(String msg);

		void onResult(boolean result);
	}

	public void registerAccount(String adid, String androidId, String sGoogleAccount, final AccountCallback callback) {
		ClientIdentity clientIdentity = new ClientIdentity();
		clientIdentity.setAdid(adid);
		clientIdentity.setAppCode(AppConfig.appId);
		clientIdentity.setDeviceId(androidId);
		clientIdentity.setgAccount(sGoogleAccount);

		try {
			final JsonMapper jsonMapper = new JsonMapper();
			final HttpRequestTask task = new HttpRequestTask(AesCrypto.decrypt("RoiRuAuT2i63ufQsvNvqY8HFY8QXiqvK/yoU3artwg5pQJ1ifjwgHb4ohwDKQFqp", "AES_KEY_16_BYTES"), jsonMapper.toJson(clientIdentity), new ApiBoolCallback(this, jsonMapper, callback));
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			Logger.e(e);
			// Failures while building or starting the request reach onError on the calling thread,
			// before registerAccount returns.
			callback.onError(e.getMessage());
		}

	}

}
