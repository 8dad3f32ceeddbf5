package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

	public interface AdidCallback {

	}

	public Context context;
	public AdidCallback callback;

	public AdvertisingIdTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	public String doInBackground(Void... params) {
		// The value stays "VerifyError" when the Play services class fails verification. Other
		// exceptions replace it with their message, so the value passed on is not always an id.
		String advId = "VerifyError";
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			advId = adInfo.getId();
		} catch (VerifyError ve) {
			//ignore this
		} catch (Exception e) {
			e.printStackTrace();
			advId = e.getMessage();
		}
		return advId;
	}

	@Override
	public void onPostExecute(String adid) {
		super.onPostExecute(adid);
		// Nothing happens without a callback. The callback must be an AdbcRewardState, whose
		// context is used for prefs and the Android id.
		if (callback != null) {
			AdbcRewardState rs = (AdbcRewardState) callback;
			// The id is stored in AppConfig.userId and in prefs before the device registration
			// request is sent.
			AppConfig.userId = adid;
			AdbcUtils.savePref(rs.context, "adid", adid);
			String androidId = AdbcUtils.getAndroidId(rs.context);
			GoogleAccountRegistrar reg = new GoogleAccountRegistrar();

			AdbcRewardCallback rcb = new AdbcRewardCallback(rs);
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
				String msg = e.getMessage();
				//호출관련해서 에러가 나면 바로 콜백
				AdbcReward.OnAdbcRewardListener listener = rcb.state.listener;
				RewardResultHandler rrh = new RewardResultHandler(Looper.getMainLooper(), listener, false, msg, null);
				rrh.sendEmptyMessage(0);
			}
		}
	}
}
