package com.zenvitec.lib.apiclient;

import dagger.internal.Factory;
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class ApiClientModule_ProvideSessionServiceApiFactory implements Factory<SessionServiceApi> {
  private final ApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiClientModule_ProvideSessionServiceApiFactory(ApiClientModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionServiceApi get() {
    return provideSessionServiceApi(module, retrofitProvider.get());
  }

  public static ApiClientModule_ProvideSessionServiceApiFactory create(ApiClientModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiClientModule_ProvideSessionServiceApiFactory(module, retrofitProvider);
  }

  public static SessionServiceApi provideSessionServiceApi(ApiClientModule module, Retrofit retrofit) {
    return module.provideSessionServiceApi(retrofit);
  }
}
