package com.zenvitec.buzzad.benefit.di;

import dagger.internal.Factory;
import com.zenvitec.buzzad.benefit.core.network.HeaderBuilder;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory implements Factory<HeaderBuilder> {
  private final Provider<String> appIdProvider;

  public BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(Provider<String> appIdProvider) {
    this.appIdProvider = appIdProvider;
  }

  @Override
  public HeaderBuilder get() {
    return provideHeaderBuilder(appIdProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory create(Provider<String> appIdProvider) {
    return new BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(appIdProvider);
  }

  public static HeaderBuilder provideHeaderBuilder(String appId) {
    return BuzzAdBenefitBaseModule.INSTANCE.provideHeaderBuilder(appId);
  }
}
