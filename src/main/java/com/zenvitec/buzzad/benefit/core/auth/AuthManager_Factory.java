package com.zenvitec.buzzad.benefit.core.auth;

import dagger.internal.Factory;
import android.content.Context;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.lib.session.domain.SessionUseCase;
import javax.inject.Provider;

/** Dagger output: builds a new AuthManager on every get(). */
public final class AuthManager_Factory implements Factory<AuthManager> {
  private final Provider<Context> contextProvider;

  private final Provider<String> appIdProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<SessionUseCase> sessionUseCaseProvider;

  private final Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider;

  private final Provider<BuzzAdBenefitBaseConfig> configProvider;

  public AuthManager_Factory(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider, Provider<SessionUseCase> sessionUseCaseProvider, Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider, Provider<BuzzAdBenefitBaseConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.appIdProvider = appIdProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.sessionUseCaseProvider = sessionUseCaseProvider;
    this.loadAdIdUseCaseProvider = loadAdIdUseCaseProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AuthManager get() {
    return newInstance(contextProvider.get(), appIdProvider.get(), dataStoreProvider.get(), sessionUseCaseProvider.get(), loadAdIdUseCaseProvider.get(), configProvider.get());
  }

  public static AuthManager_Factory create(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider, Provider<SessionUseCase> sessionUseCaseProvider, Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider, Provider<BuzzAdBenefitBaseConfig> configProvider) {
    return new AuthManager_Factory(contextProvider, appIdProvider, dataStoreProvider, sessionUseCaseProvider, loadAdIdUseCaseProvider, configProvider);
  }

  public static AuthManager newInstance(Context context, String appId, DataStore dataStore, SessionUseCase sessionUseCase, LoadAdIdUseCase loadAdIdUseCase, BuzzAdBenefitBaseConfig config) {
    return new AuthManager(context, appId, dataStore, sessionUseCase, loadAdIdUseCase, config);
  }
}
