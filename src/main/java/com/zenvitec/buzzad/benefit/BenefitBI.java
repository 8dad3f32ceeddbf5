package com.zenvitec.buzzad.benefit;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker;
import com.zenvitec.buzzlib.logger.BuzzLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The SDK's BI events: each is posted to the BI endpoint unless the families policy blocks it. */
public class BenefitBI {
    interface Api {
        @POST("bi/events")
        Call<ResponseBody> send(@Body RequestBody body);
    }

    private static volatile BenefitBI instance;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    BIFamiliesPolicyNetworkBlocker networkBlocker;
    private String appId;
    private Api api;

    public static synchronized void init(Context context, String appId, BuzzAdBenefitBaseComponent component, Retrofit retrofit) {
        if (instance != null) {
            return;
        }
        BenefitBI bi = new BenefitBI();
        BenefitBI_MembersInjector.injectNetworkBlocker(bi, component.getBIFamiliesPolicyNetworkBlocker());
        bi.appId = appId;
        bi.api = retrofit.create(Api.class);
        instance = bi;
    }

    public static void trackEvent(String unitId, String type, String name, Map<String, Object> attributes) {
        BenefitBI bi = instance;
        if (bi == null) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("app_id", bi.appId);
        event.put("unit_id", unitId);
        event.put("type", type);
        event.put("name", name);
        event.put("timestamp", System.currentTimeMillis());
        if (attributes != null) {
            event.put("attributes", attributes);
        }
        executor.execute(() -> {
            try {
                if (bi.networkBlocker.isBlocked()) {
                    return;
                }
                bi.api.send(RequestBody.create(new Gson().toJson(event), MediaType.parse("application/json"))).execute();
            } catch (Exception e) {
                BuzzLog.w("BenefitBI", "trackEvent failed: " + e.getMessage());
            }
        });
    }
}
