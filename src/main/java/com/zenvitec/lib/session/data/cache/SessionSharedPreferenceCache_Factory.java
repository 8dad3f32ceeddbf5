package com.zenvitec.lib.session.data.cache;

import dagger.internal.Factory;
import android.content.SharedPreferences;
import javax.inject.Provider;

/** Dagger output: builds a new SessionSharedPreferenceCache on every get(). */
public final class SessionSharedPreferenceCache_Factory implements Factory<SessionSharedPreferenceCache> {
  private final Provider<SharedPreferences> prefsProvider;

  public SessionSharedPreferenceCache_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SessionSharedPreferenceCache get() {
    return newInstance(prefsProvider.get());
  }

  public static SessionSharedPreferenceCache_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new SessionSharedPreferenceCache_Factory(prefsProvider);
  }

  public static SessionSharedPreferenceCache newInstance(SharedPreferences prefs) {
    return new SessionSharedPreferenceCache(prefs);
  }
}
