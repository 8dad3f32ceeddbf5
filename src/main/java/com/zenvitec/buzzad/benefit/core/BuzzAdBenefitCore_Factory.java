package com.zenvitec.buzzad.benefit.core;

import dagger.internal.Factory;
import android.content.Context;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.network.HeaderBuilder;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;
import javax.inject.Provider;

/** Dagger output: builds a new BuzzAdBenefitCore on every get(). */
public final class BuzzAdBenefitCore_Factory implements Factory<BuzzAdBenefitCore> {
  private final Provider<Context> contextProvider;

  private final Provider<String> appIdProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<VersionContext> versionContextProvider;

  private final Provider<HeaderBuilder> headerBuilderProvider;

  private final Provider<CampaignEventDispatcher> campaignEventDispatcherProvider;

  private final Provider<VideoEventDispatcher> videoEventDispatcherProvider;

  public BuzzAdBenefitCore_Factory(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider, Provider<AuthManager> authManagerProvider, Provider<VersionContext> versionContextProvider, Provider<HeaderBuilder> headerBuilderProvider, Provider<CampaignEventDispatcher> campaignEventDispatcherProvider, Provider<VideoEventDispatcher> videoEventDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.appIdProvider = appIdProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.authManagerProvider = authManagerProvider;
    this.versionContextProvider = versionContextProvider;
    this.headerBuilderProvider = headerBuilderProvider;
    this.campaignEventDispatcherProvider = campaignEventDispatcherProvider;
    this.videoEventDispatcherProvider = videoEventDispatcherProvider;
  }

  @Override
  public BuzzAdBenefitCore get() {
    return newInstance(contextProvider.get(), appIdProvider.get(), dataStoreProvider.get(), authManagerProvider.get(), versionContextProvider.get(), headerBuilderProvider.get(), campaignEventDispatcherProvider.get(), videoEventDispatcherProvider.get());
  }

  public static BuzzAdBenefitCore_Factory create(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider, Provider<AuthManager> authManagerProvider, Provider<VersionContext> versionContextProvider, Provider<HeaderBuilder> headerBuilderProvider, Provider<CampaignEventDispatcher> campaignEventDispatcherProvider, Provider<VideoEventDispatcher> videoEventDispatcherProvider) {
    return new BuzzAdBenefitCore_Factory(contextProvider, appIdProvider, dataStoreProvider, authManagerProvider, versionContextProvider, headerBuilderProvider, campaignEventDispatcherProvider, videoEventDispatcherProvider);
  }

  public static BuzzAdBenefitCore newInstance(Context context, String appId, DataStore dataStore, AuthManager authManager, VersionContext versionContext, HeaderBuilder headerBuilder, CampaignEventDispatcher campaignEventDispatcher, VideoEventDispatcher videoEventDispatcher) {
    return new BuzzAdBenefitCore(context, appId, dataStore, authManager, versionContext, headerBuilder, campaignEventDispatcher, videoEventDispatcher);
  }
}
