package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: builds a new RewardDataSourceRetrofit on every get(). */
public final class RewardDataSourceRetrofit_Factory implements Factory<RewardDataSourceRetrofit> {
  private final Provider<Retrofit> httpClientProvider;

  private final Provider<PostRewardParamBuilder> paramBuilderProvider;

  private final Provider<String> appIdProvider;

  public RewardDataSourceRetrofit_Factory(Provider<Retrofit> httpClientProvider, Provider<PostRewardParamBuilder> paramBuilderProvider, Provider<String> appIdProvider) {
    this.httpClientProvider = httpClientProvider;
    this.paramBuilderProvider = paramBuilderProvider;
    this.appIdProvider = appIdProvider;
  }

  @Override
  public RewardDataSourceRetrofit get() {
    return newInstance(httpClientProvider.get(), paramBuilderProvider.get(), appIdProvider.get());
  }

  public static RewardDataSourceRetrofit_Factory create(Provider<Retrofit> httpClientProvider, Provider<PostRewardParamBuilder> paramBuilderProvider, Provider<String> appIdProvider) {
    return new RewardDataSourceRetrofit_Factory(httpClientProvider, paramBuilderProvider, appIdProvider);
  }

  public static RewardDataSourceRetrofit newInstance(Retrofit httpClient, PostRewardParamBuilder paramBuilder, String appId) {
    return new RewardDataSourceRetrofit(httpClient, paramBuilder, appId);
  }
}
