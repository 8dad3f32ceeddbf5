package com.zenvitec.buzzad.benefit.di;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import javax.inject.Provider;

/** Dagger output: each get() asks the module again and keeps no instance. */
public final class BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory implements Factory<Retrofit> {
  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Retrofit get() {
    return provideCampaignEventHttpClient(retrofitProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory create(Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(retrofitProvider);
  }

  public static Retrofit provideCampaignEventHttpClient(Retrofit retrofit) {
    return BuzzAdBenefitBaseModule.INSTANCE.provideCampaignEventHttpClient(retrofit);
  }
}
