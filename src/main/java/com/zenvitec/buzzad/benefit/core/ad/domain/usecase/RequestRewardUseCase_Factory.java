package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl;
import javax.inject.Provider;

/** Dagger output: builds a new RequestRewardUseCase on every get(). */
public final class RequestRewardUseCase_Factory implements Factory<RequestRewardUseCase> {
  private final Provider<RewardRepositoryImpl> repositoryProvider;

  public RequestRewardUseCase_Factory(Provider<RewardRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RequestRewardUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static RequestRewardUseCase_Factory create(Provider<RewardRepositoryImpl> repositoryProvider) {
    return new RequestRewardUseCase_Factory(repositoryProvider);
  }

  public static RequestRewardUseCase newInstance(RewardRepositoryImpl repository) {
    return new RequestRewardUseCase(repository);
  }
}
