package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import dagger.internal.Factory;
import android.content.Context;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: builds a new AdRemoteDataSourceRetrofit on every get(). */
public final class AdRemoteDataSourceRetrofit_Factory implements Factory<AdRemoteDataSourceRetrofit> {
  private final Provider<Context> contextProvider;

  private final Provider<String> appIdProvider;

  private final Provider<Retrofit> retrofitProvider;

  public AdRemoteDataSourceRetrofit_Factory(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.appIdProvider = appIdProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdRemoteDataSourceRetrofit get() {
    return newInstance(contextProvider.get(), appIdProvider.get(), retrofitProvider.get());
  }

  public static AdRemoteDataSourceRetrofit_Factory create(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<Retrofit> retrofitProvider) {
    return new AdRemoteDataSourceRetrofit_Factory(contextProvider, appIdProvider, retrofitProvider);
  }

  public static AdRemoteDataSourceRetrofit newInstance(Context context, String appId, Retrofit retrofit) {
    return new AdRemoteDataSourceRetrofit(context, appId, retrofit);
  }
}
