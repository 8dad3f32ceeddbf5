package com.ralnezo.sdk.repo;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralnezo.sdk.filter.AdTypeFilter;
import com.ralnezo.sdk.filter.Target;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.model.AdvertisementResponse;
import com.ralnezo.sdk.model.AdvertisementsResponse;
import com.ralnezo.sdk.model.GadResponse;
import com.ralnezo.sdk.model.HistoryResponse;
import com.ralnezo.sdk.model.JoinListResponse;
import com.ralnezo.sdk.model.JoinResponse;
import com.ralnezo.sdk.model.MissionListResponse;
import com.ralnezo.sdk.model.MissionResponse;
import com.ralnezo.sdk.model.RewardListResponse;
import com.ralnezo.sdk.model.RewardResponse;
import com.ralnezo.sdk.model.ScriptResponse;
import com.ralnezo.sdk.util.GadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The single store of the SDK: the media and user set by Gad.init, the server calls, and the lists
 * kept on the device (joined, completed, hidden, missions in progress, participations).
 * Each call returns a LiveData that gets the server's answer, or null when the call failed.
 */
public class GadRepository {
    private static final String TAG = "GadRepository";
    /** The server's address; the system property gad.host points it elsewhere (e.g. a stand-in). */
    public static final String HOST = "http://localhost:8391/";
    public static final String MODE_PRODUCTION = "production";
    public static final String MODE_TEST = "test";
    private static final String PREFS = "gad_sdk";

    private Context context;
    private SharedPreferences prefs;
    private String mediaKey;
    private String userId;
    private String adid;
    private boolean debug;
    private String mode = MODE_PRODUCTION;
    private Target target;
    private boolean valid;
    private String pointUnit;
    private String account;
    private boolean apiMode;
    private GadService service;

    private final MutableLiveData<Advertisement> currentAdvertisement = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<String>> hiddenList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<ArrayList<String>> completeList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<ArrayList<String>> joinList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<ArrayList<String>> missionList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<ArrayList<String>> participationList = new MutableLiveData<>(new ArrayList<>());

    /** Registers the media (id) and the user (key), then asks the server to set the media up. */
    public void init(Context context, String id, String key, boolean isDebug) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.mediaKey = id;
        this.userId = key;
        this.debug = isDebug;
        this.mode = prefs.getString("mode", MODE_PRODUCTION);
        this.adid = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.valid = false;
        load(hiddenList, "hidden");
        load(completeList, "complete");
        load(joinList, "join");
        load(missionList, "mission");
        load(participationList, "participation");
        service = null;
        setup().observeForever(res -> { });
    }

    public void useDebugServer(Context context, boolean useDebugServer) {
        setMode(context, useDebugServer ? MODE_TEST : MODE_PRODUCTION);
    }

    public void setMode(Context context, String mode) {
        this.mode = mode;
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("mode", mode).apply();
        service = null;
    }

    public String getMode() {
        return mode;
    }

    /** The targeting data that the ad list request carries. */
    public void setUserInfo(String gender, int age) {
        target = new Target(gender, age);
    }

    public Target getTarget() {
        return target;
    }

    public boolean isValid() {
        return valid;
    }

    public String getPointUnit() {
        return pointUnit;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdid() {
        return adid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isApiMode() {
        return apiMode;
    }

    public void setApiMode(boolean apiMode) {
        this.apiMode = apiMode;
    }

    public LiveData<Advertisement> getCurrentAdvertisement() {
        return currentAdvertisement;
    }

    public void setCurrentAdvertisement(Advertisement advertisement) {
        currentAdvertisement.setValue(advertisement);
    }

    private GadService service() {
        if (service == null) {
            HttpUrl base = HttpUrl.get(System.getProperty("gad.host", HOST)).newBuilder().addPathSegment(mode).addPathSegment("").build();
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                HttpUrl url = chain.request().url().newBuilder()
                        .addQueryParameter("media_key", mediaKey)
                        .addQueryParameter("user_id", userId)
                        .addQueryParameter("adid", adid)
                        .build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }).build();
            service = new Retrofit.Builder().baseUrl(base).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(GadService.class);
        }
        return service;
    }

    private <T> LiveData<T> call(Call<T> call) {
        MutableLiveData<T> data = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                data.postValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (debug) Log.w(TAG, call.request().url().encodedPath() + ": " + t);
                data.postValue(null);
            }
        });
        return data;
    }

    /** Sets the media up; on success the service is valid and the account and point unit are known. */
    public LiveData<ScriptResponse> setup() {
        String deviceId;
        try {
            deviceId = GadUtils.getDeviceId();
        } catch (Throwable e) {
            // no DRM on this device
            deviceId = "";
        }
        MutableLiveData<ScriptResponse> data = new MutableLiveData<>();
        call(service().setup(GadUtils.getVersionCode(context), deviceId)).observeForever(res -> {
            if (res != null && res.getCode() == 0) {
                valid = true;
                pointUnit = res.getPointUnit();
                account = res.getAccount();
            }
            data.setValue(res);
        });
        return data;
    }

    public LiveData<ScriptResponse> prepare() {
        return call(service().prepare());
    }

    public LiveData<AdvertisementsResponse> getAdvertisements(AdTypeFilter filter) {
        String types = filter == null ? null : join(filter.getTypes());
        String blocks = filter == null ? null : join(filter.getBlocks());
        return call(service().getAdvertisements(types, blocks,
                target == null ? null : target.getGender(), target == null ? null : target.getAge()));
    }

    private static String join(List<Integer> values) {
        if (values.isEmpty()) return null;
        StringBuilder s = new StringBuilder();
        for (Integer v : values) s.append(s.length() > 0 ? "," : "").append(v);
        return s.toString();
    }

    public LiveData<AdvertisementResponse> getAdvertisement(String adKey) {
        return call(service().getAdvertisement(adKey));
    }

    /** Asks the server whether the ad can be joined; a join that goes through is kept locally. */
    public LiveData<JoinResponse> checkJoin(String adKey, String info, String version) {
        MutableLiveData<JoinResponse> data = new MutableLiveData<>();
        call(service().checkJoin(adKey, info, version)).observeForever(res -> {
            if (res != null && res.getCode() == 0) add(joinList, "join", adKey);
            data.setValue(res);
        });
        return data;
    }

    public LiveData<RewardResponse> requestComplete(String adKey, String info) {
        MutableLiveData<RewardResponse> data = new MutableLiveData<>();
        call(service().requestComplete(adKey, info)).observeForever(res -> {
            if (res != null && res.getCode() == 0) completeLocally(adKey);
            data.setValue(res);
        });
        return data;
    }

    public LiveData<RewardResponse> action(String adKey, String type) {
        return call(service().action(adKey, type));
    }

    public LiveData<ScriptResponse> getScript(String url) {
        return call(service().getScript(url));
    }

    public LiveData<GadResponse> publishAdvertisement(String adKey) {
        return call(service().publishAdvertisement(adKey));
    }

    public LiveData<GadResponse> removeHistory(boolean toRemove) {
        return call(service().removeHistory(toRemove));
    }

    public LiveData<GadResponse> log(String msg) {
        return call(service().log(msg));
    }

    public LiveData<HistoryResponse> loadHistory() {
        return call(service().loadHistory());
    }

    public LiveData<MissionListResponse> getMissions() {
        return call(service().getMissions());
    }

    public LiveData<RewardListResponse> getRewards() {
        return call(service().getRewards());
    }

    public LiveData<MissionResponse> submitMission(String adKey, String account, CharSequence comment, MultipartBody.Part[] files) {
        MutableLiveData<MissionResponse> data = new MutableLiveData<>();
        call(service().submitMission(text(adKey), text(account), text(comment), files)).observeForever(res -> {
            if (res != null && res.getCode() == 0) resetMissionProgress(adKey);
            data.setValue(res);
        });
        return data;
    }

    public LiveData<JoinListResponse> getJoinList() {
        return call(service().getJoinList());
    }

    /** Sends an inquiry; the answer is null unless the server took it. */
    public LiveData<GadResponse> inquire(String adKey, String message, MultipartBody.Part part) {
        MutableLiveData<GadResponse> data = new MutableLiveData<>();
        call(service().inquire(text(adKey), text(message), part)).observeForever(res ->
                data.setValue(res != null && res.getCode() == 0 ? res : null));
        return data;
    }

    private static RequestBody text(CharSequence value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value.toString());
    }

    public boolean hasHistory() {
        return prefs != null && prefs.getBoolean("history", false);
    }

    public void setHistory(boolean state) {
        if (prefs != null) prefs.edit().putBoolean("history", state).apply();
    }

    public LiveData<ArrayList<String>> getHiddenList() {
        return hiddenList;
    }

    public LiveData<ArrayList<String>> getLocalCompleteList() {
        return completeList;
    }

    public LiveData<ArrayList<String>> getLocalJoinList() {
        return joinList;
    }

    public LiveData<ArrayList<String>> getLocalMissionList() {
        return missionList;
    }

    public LiveData<ArrayList<String>> getLocalParticipationList() {
        return participationList;
    }

    public void clearHiddenList() {
        hiddenList.setValue(new ArrayList<>());
        save(hiddenList, "hidden");
    }

    public void hideAdvertisement(String adKey) {
        add(hiddenList, "hidden", adKey);
    }

    public void completeLocally(String adKey) {
        add(completeList, "complete", adKey);
    }

    public void missionInProgress(String adKey) {
        add(missionList, "mission", adKey);
    }

    public void resetMissionProgress(String adKey) {
        ArrayList<String> list = new ArrayList<>(missionList.getValue());
        list.remove(adKey);
        missionList.setValue(list);
        save(missionList, "mission");
    }

    public void addParticipation(String adKey) {
        add(participationList, "participation", adKey);
    }

    public void addParticipations(String[] adKeys) {
        for (String key : adKeys) addParticipation(key);
    }

    private void add(MutableLiveData<ArrayList<String>> data, String name, String key) {
        ArrayList<String> list = new ArrayList<>(data.getValue());
        if (!list.contains(key)) list.add(key);
        data.setValue(list);
        save(data, name);
    }

    private void load(MutableLiveData<ArrayList<String>> data, String name) {
        data.setValue(new ArrayList<>(prefs.getStringSet(name, new HashSet<>())));
    }

    private void save(MutableLiveData<ArrayList<String>> data, String name) {
        if (prefs != null) prefs.edit().putStringSet(name, new HashSet<>(data.getValue())).apply();
    }
}
