package com.ralnezo.sdk.repo;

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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The Gad server's API. Every call also carries media_key, user_id and adid (added by the
 * repository's client).
 */
interface GadService {
    @GET("setup")
    Call<ScriptResponse> setup(@Query("version") long versionCode, @Query("device_id") String deviceId);

    @GET("prepare")
    Call<ScriptResponse> prepare();

    @GET("advertisements")
    Call<AdvertisementsResponse> getAdvertisements(@Query("types") String types, @Query("blocks") String blocks,
                                                   @Query("gender") String gender, @Query("age") Integer age);

    @GET("advertisement")
    Call<AdvertisementResponse> getAdvertisement(@Query("key") String adKey);

    @FormUrlEncoded
    @POST("join")
    Call<JoinResponse> checkJoin(@Field("key") String adKey, @Field("info") String info, @Field("version") String version);

    @FormUrlEncoded
    @POST("complete")
    Call<RewardResponse> requestComplete(@Field("key") String adKey, @Field("info") String info);

    @FormUrlEncoded
    @POST("action")
    Call<RewardResponse> action(@Field("key") String adKey, @Field("type") String type);

    @GET("script")
    Call<ScriptResponse> getScript(@Query("url") String url);

    @FormUrlEncoded
    @POST("publish")
    Call<GadResponse> publishAdvertisement(@Field("key") String adKey);

    @FormUrlEncoded
    @POST("history/remove")
    Call<GadResponse> removeHistory(@Field("remove") boolean remove);

    @GET("history")
    Call<HistoryResponse> loadHistory();

    @FormUrlEncoded
    @POST("log")
    Call<GadResponse> log(@Field("message") String message);

    @GET("missions")
    Call<MissionListResponse> getMissions();

    @GET("rewards")
    Call<RewardListResponse> getRewards();

    @Multipart
    @POST("mission")
    Call<MissionResponse> submitMission(@Part("key") RequestBody adKey, @Part("account") RequestBody account,
                                        @Part("comment") RequestBody comment, @Part MultipartBody.Part[] files);

    @GET("joins")
    Call<JoinListResponse> getJoinList();

    @Multipart
    @POST("inquiry")
    Call<GadResponse> inquire(@Part("key") RequestBody adKey, @Part("message") RequestBody message, @Part MultipartBody.Part file);
}
