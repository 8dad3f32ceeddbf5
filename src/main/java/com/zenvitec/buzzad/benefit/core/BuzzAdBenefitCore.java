package com.zenvitec.buzzad.benefit.core;

import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.auth.SessionReadyListenerInternal;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;
import com.zenvitec.buzzad.benefit.core.network.HeaderBuilder;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;

/** The SDK's core: the app, its user and session, and the user's preferences. */
public class BuzzAdBenefitCore {
    private final Context applicationContext;
    private final String appId;
    private final DataStore dataStore;
    private final AuthManager authManager;
    private final VersionContext versionContext;
    private final HeaderBuilder headerBuilder;
    private final CampaignEventDispatcher campaignEventDispatcher;
    private final VideoEventDispatcher videoEventDispatcher;
    private volatile UserPreferences userPreferences;
    private final GetUserContextUsecase getUserContextUsecase;

    public BuzzAdBenefitCore(Context context, String appId, DataStore dataStore, AuthManager authManager,
                             VersionContext versionContext, HeaderBuilder headerBuilder,
                             CampaignEventDispatcher campaignEventDispatcher, VideoEventDispatcher videoEventDispatcher) {
        this.applicationContext = context.getApplicationContext();
        this.appId = appId;
        this.dataStore = dataStore;
        this.authManager = authManager;
        this.versionContext = versionContext;
        this.headerBuilder = headerBuilder;
        this.campaignEventDispatcher = campaignEventDispatcher;
        this.videoEventDispatcher = videoEventDispatcher;
        this.userPreferences = new UserPreferences.Builder(null).build();
        this.getUserContextUsecase = new GetUserContextUsecase(authManager);
    }

    /** The SDK server's base URL (the zenvitec.server.url setting). */
    public static String getBaseUrl() {
        return com.zenvitec.lib.endpoint.ServerUrlSettings.baseUrl();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getAppId() {
        return appId;
    }

    public GetUserContextUsecase getGetUserContextUsecase() {
        return getUserContextUsecase;
    }

    public CampaignEventDispatcher getCampaignEventDispatcher() {
        return campaignEventDispatcher;
    }

    public VideoEventDispatcher getVideoEventDispatcher() {
        return videoEventDispatcher;
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public UserProfileInternal getUserProfile() {
        return authManager.getUserProfileInternal();
    }

    public void setUserProfile(UserProfile userProfile) {
        authManager.setUserProfile(userProfile);
    }

    public void updateUserProfileAndSession(UserProfileInternal userProfile, SessionReadyListenerInternal listener) {
        authManager.updateUserProfileAndSession(userProfile, listener);
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }
}
