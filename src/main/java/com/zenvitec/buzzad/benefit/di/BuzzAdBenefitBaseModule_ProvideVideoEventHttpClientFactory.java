package com.zenvitec.buzzad.benefit.di;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory implements Factory<Retrofit> {
  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Retrofit get() {
    return provideVideoEventHttpClient(retrofitProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory create(Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory(retrofitProvider);
  }

  public static Retrofit provideVideoEventHttpClient(Retrofit retrofit) {
    return BuzzAdBenefitBaseModule.INSTANCE.provideVideoEventHttpClient(retrofit);
  }
}
