package com.zenvitec.lib.session.domain;

import dagger.internal.Factory;
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl;
import javax.inject.Provider;

/** Dagger output: builds a new SessionUseCase on every get(). */
public final class SessionUseCase_Factory implements Factory<SessionUseCase> {
  private final Provider<SessionRepositoryImpl> repositoryProvider;

  public SessionUseCase_Factory(Provider<SessionRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SessionUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static SessionUseCase_Factory create(Provider<SessionRepositoryImpl> repositoryProvider) {
    return new SessionUseCase_Factory(repositoryProvider);
  }

  public static SessionUseCase newInstance(SessionRepositoryImpl repository) {
    return new SessionUseCase(repository);
  }
}
