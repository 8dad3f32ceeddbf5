package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl;
import javax.inject.Provider;

/** Dagger output: builds a new RequestRewardEventUseCase on every get(). */
public final class RequestRewardEventUseCase_Factory implements Factory<RequestRewardEventUseCase> {
  private final Provider<RewardRepositoryImpl> repositoryProvider;

  public RequestRewardEventUseCase_Factory(Provider<RewardRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RequestRewardEventUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static RequestRewardEventUseCase_Factory create(Provider<RewardRepositoryImpl> repositoryProvider) {
    return new RequestRewardEventUseCase_Factory(repositoryProvider);
  }

  public static RequestRewardEventUseCase newInstance(RewardRepositoryImpl repository) {
    return new RequestRewardEventUseCase(repository);
  }
}
