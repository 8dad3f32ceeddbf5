package com.zenvitec.lib.session.data.repository;

import dagger.internal.Factory;
import com.zenvitec.lib.session.data.source.SessionCacheDataSource;
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource;
import javax.inject.Provider;

/** Dagger output: builds a new SessionRepositoryImpl on every get(). */
public final class SessionRepositoryImpl_Factory implements Factory<SessionRepositoryImpl> {
  private final Provider<SessionCacheDataSource> cacheProvider;

  private final Provider<SessionRemoteDataSource> remoteProvider;

  public SessionRepositoryImpl_Factory(Provider<SessionCacheDataSource> cacheProvider, Provider<SessionRemoteDataSource> remoteProvider) {
    this.cacheProvider = cacheProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public SessionRepositoryImpl get() {
    return newInstance(cacheProvider.get(), remoteProvider.get());
  }

  public static SessionRepositoryImpl_Factory create(Provider<SessionCacheDataSource> cacheProvider, Provider<SessionRemoteDataSource> remoteProvider) {
    return new SessionRepositoryImpl_Factory(cacheProvider, remoteProvider);
  }

  public static SessionRepositoryImpl newInstance(SessionCacheDataSource cache, SessionRemoteDataSource remote) {
    return new SessionRepositoryImpl(cache, remote);
  }
}
