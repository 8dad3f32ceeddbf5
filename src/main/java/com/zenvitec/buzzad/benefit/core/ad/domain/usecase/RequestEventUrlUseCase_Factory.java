package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl;
import javax.inject.Provider;

/** Dagger output: builds a new RequestEventUrlUseCase on every get(). */
public final class RequestEventUrlUseCase_Factory implements Factory<RequestEventUrlUseCase> {
  private final Provider<EventUrlRepositoryImpl> repositoryProvider;

  public RequestEventUrlUseCase_Factory(Provider<EventUrlRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RequestEventUrlUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static RequestEventUrlUseCase_Factory create(Provider<EventUrlRepositoryImpl> repositoryProvider) {
    return new RequestEventUrlUseCase_Factory(repositoryProvider);
  }

  public static RequestEventUrlUseCase newInstance(EventUrlRepositoryImpl repository) {
    return new RequestEventUrlUseCase(repository);
  }
}
