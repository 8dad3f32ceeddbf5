package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: builds a new VideoDataSourceRetrofit on every get(). */
public final class VideoDataSourceRetrofit_Factory implements Factory<VideoDataSourceRetrofit> {
  private final Provider<Retrofit> httpClientProvider;

  public VideoDataSourceRetrofit_Factory(Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public VideoDataSourceRetrofit get() {
    return newInstance(httpClientProvider.get());
  }

  public static VideoDataSourceRetrofit_Factory create(Provider<Retrofit> httpClientProvider) {
    return new VideoDataSourceRetrofit_Factory(httpClientProvider);
  }

  public static VideoDataSourceRetrofit newInstance(Retrofit httpClient) {
    return new VideoDataSourceRetrofit(httpClient);
  }
}
