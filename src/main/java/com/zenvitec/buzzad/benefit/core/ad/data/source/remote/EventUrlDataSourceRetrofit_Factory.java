package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: builds a new EventUrlDataSourceRetrofit on every get(). */
public final class EventUrlDataSourceRetrofit_Factory implements Factory<EventUrlDataSourceRetrofit> {
  private final Provider<Retrofit> httpClientProvider;

  public EventUrlDataSourceRetrofit_Factory(Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public EventUrlDataSourceRetrofit get() {
    return newInstance(httpClientProvider.get());
  }

  public static EventUrlDataSourceRetrofit_Factory create(Provider<Retrofit> httpClientProvider) {
    return new EventUrlDataSourceRetrofit_Factory(httpClientProvider);
  }

  public static EventUrlDataSourceRetrofit newInstance(Retrofit httpClient) {
    return new EventUrlDataSourceRetrofit(httpClient);
  }
}
