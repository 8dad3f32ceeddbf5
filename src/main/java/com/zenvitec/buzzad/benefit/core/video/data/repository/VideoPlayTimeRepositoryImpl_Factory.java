package com.zenvitec.buzzad.benefit.core.video.data.repository;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit;
import javax.inject.Provider;

/** Dagger output: builds a new VideoPlayTimeRepositoryImpl on every get(). */
public final class VideoPlayTimeRepositoryImpl_Factory implements Factory<VideoPlayTimeRepositoryImpl> {
  private final Provider<VideoPlayTimeDataSourceRetrofit> dataSourceProvider;

  public VideoPlayTimeRepositoryImpl_Factory(Provider<VideoPlayTimeDataSourceRetrofit> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VideoPlayTimeRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  public static VideoPlayTimeRepositoryImpl_Factory create(Provider<VideoPlayTimeDataSourceRetrofit> dataSourceProvider) {
    return new VideoPlayTimeRepositoryImpl_Factory(dataSourceProvider);
  }

  public static VideoPlayTimeRepositoryImpl newInstance(VideoPlayTimeDataSourceRetrofit dataSource) {
    return new VideoPlayTimeRepositoryImpl(dataSource);
  }
}
