package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: builds a new VideoPlayTimeDataSourceRetrofit on every get(). */
public final class VideoPlayTimeDataSourceRetrofit_Factory implements Factory<VideoPlayTimeDataSourceRetrofit> {
  private final Provider<Retrofit> httpClientProvider;

  public VideoPlayTimeDataSourceRetrofit_Factory(Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public VideoPlayTimeDataSourceRetrofit get() {
    return newInstance(httpClientProvider.get());
  }

  public static VideoPlayTimeDataSourceRetrofit_Factory create(Provider<Retrofit> httpClientProvider) {
    return new VideoPlayTimeDataSourceRetrofit_Factory(httpClientProvider);
  }

  public static VideoPlayTimeDataSourceRetrofit newInstance(Retrofit httpClient) {
    return new VideoPlayTimeDataSourceRetrofit(httpClient);
  }
}
