package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl;
import javax.inject.Provider;

/** Dagger output: builds a new RequestConversionCheckUseCase on every get(). */
public final class RequestConversionCheckUseCase_Factory implements Factory<RequestConversionCheckUseCase> {
  private final Provider<RewardRepositoryImpl> repositoryProvider;

  public RequestConversionCheckUseCase_Factory(Provider<RewardRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RequestConversionCheckUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static RequestConversionCheckUseCase_Factory create(Provider<RewardRepositoryImpl> repositoryProvider) {
    return new RequestConversionCheckUseCase_Factory(repositoryProvider);
  }

  public static RequestConversionCheckUseCase newInstance(RewardRepositoryImpl repository) {
    return new RequestConversionCheckUseCase(repository);
  }
}
