package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: builds a new VideoPostbackDataSourceRetrofit on every get(). */
public final class VideoPostbackDataSourceRetrofit_Factory implements Factory<VideoPostbackDataSourceRetrofit> {
  private final Provider<Retrofit> httpClientProvider;

  public VideoPostbackDataSourceRetrofit_Factory(Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public VideoPostbackDataSourceRetrofit get() {
    return newInstance(httpClientProvider.get());
  }

  public static VideoPostbackDataSourceRetrofit_Factory create(Provider<Retrofit> httpClientProvider) {
    return new VideoPostbackDataSourceRetrofit_Factory(httpClientProvider);
  }

  public static VideoPostbackDataSourceRetrofit newInstance(Retrofit httpClient) {
    return new VideoPostbackDataSourceRetrofit(httpClient);
  }
}
