package com.zenvitec.buzzad.benefit.di;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory implements Factory<LoadAdIdUseCase> {
  public BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory() {
  }

  @Override
  public LoadAdIdUseCase get() {
    return provideLoadAdIdUseCase();
  }

  public static BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory create() {
    return new BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory();
  }

  public static LoadAdIdUseCase provideLoadAdIdUseCase() {
    return BuzzAdBenefitBaseModule.INSTANCE.provideLoadAdIdUseCase();
  }
}
