package com.zenvitec.buzzad.benefit.core.video.domain.usecase;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl;
import javax.inject.Provider;

/** Dagger output: builds a new SendPostbackUseCase on every get(). */
public final class SendPostbackUseCase_Factory implements Factory<SendPostbackUseCase> {
  private final Provider<VideoPostbackRepositoryImpl> repositoryProvider;

  public SendPostbackUseCase_Factory(Provider<VideoPostbackRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SendPostbackUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static SendPostbackUseCase_Factory create(Provider<VideoPostbackRepositoryImpl> repositoryProvider) {
    return new SendPostbackUseCase_Factory(repositoryProvider);
  }

  public static SendPostbackUseCase newInstance(VideoPostbackRepositoryImpl repository) {
    return new SendPostbackUseCase(repository);
  }
}
