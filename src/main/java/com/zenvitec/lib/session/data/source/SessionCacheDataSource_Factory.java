package com.zenvitec.lib.session.data.source;

import dagger.internal.Factory;
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache;
import javax.inject.Provider;

/** Dagger output: builds a new SessionCacheDataSource on every get(). */
public final class SessionCacheDataSource_Factory implements Factory<SessionCacheDataSource> {
  private final Provider<SessionSharedPreferenceCache> cacheProvider;

  public SessionCacheDataSource_Factory(Provider<SessionSharedPreferenceCache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SessionCacheDataSource get() {
    return newInstance(cacheProvider.get());
  }

  public static SessionCacheDataSource_Factory create(Provider<SessionSharedPreferenceCache> cacheProvider) {
    return new SessionCacheDataSource_Factory(cacheProvider);
  }

  public static SessionCacheDataSource newInstance(SessionSharedPreferenceCache cache) {
    return new SessionCacheDataSource(cache);
  }
}
