package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

	public interface AdidCallback {
		void onCompleted(String adid);

		void onError(String error);
	}

	public Context context;
	public AdidCallback callback;
	private Exception lookupError;

	public AdvertisingIdTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	public String doInBackground(Void... params) {
		// The value stays "VerifyError" when the Play services class fails verification. Other
		// exceptions are kept and reported through onError instead of being passed on as an id.
		String advId = "VerifyError";
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			advId = adInfo.getId();
		} catch (VerifyError ve) {
			//ignore this
		} catch (Exception e) {
			e.printStackTrace();
			lookupError = e;
		}
		return advId;
	}

	@Override
	public void onPostExecute(String adid) {
		super.onPostExecute(adid);
		// Nothing happens without a callback. Once the device is registered, whatever the
		// server said, the callback gets the id.
		if (callback != null) {
			if (lookupError != null) {
				callback.onError(lookupError.getMessage());
				return;
			}
			// The id is stored in AppConfig.userId and in prefs before the device registration
			// request is sent.
			AppConfig.userId = adid;
			AdbcUtils.savePref(context, "adid", adid);
			String androidId = AdbcUtils.getAndroidId(context);
			GoogleAccountRegistrar reg = new GoogleAccountRegistrar();

			GoogleAccountRegistrar.RegistrationCallback rcb = success -> callback.onCompleted(adid);
			DeviceProfile device = new DeviceProfile();
			device.setAdid(adid);
			device.setIdfa("");
			device.setUserId(AppConfig.token);
			device.setAppCode(AppConfig.appId);
			device.setDeviceId(androidId);
			device.setAndroidId(androidId);
			device.setModel(Build.MODEL);
			device.setBrand(Build.BRAND);
			device.setgAccount("");

			try {
				final JsonMapper jsonMapper = new JsonMapper();
				final HttpRequestTask task = new HttpRequestTask(AesCrypto.decrypt("RoiUvDgL4d71ewMmvDreR6PGW0XCigoM/anP3ptahj04gf/m1yrPZbiKQyWP5RJ6", "AES_KEY_16_BYTES"), jsonMapper.toJson(device), new ApiResponseCallback(reg, jsonMapper, rcb));
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				Logger.e(e);
				//호출관련해서 에러가 나면 바로 콜백
				callback.onError(e.getMessage());
			}
		}
	}
}
