/*
 * Dagger members injector that sets the PopConfig field of a PedometerPopHeaderViewAdapter. It
 * asks the provider for a value on each injection.
 */
package com.zenvitec.buzzad.benefit.pop;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PedometerPopHeaderViewAdapter_MembersInjector implements MembersInjector<PedometerPopHeaderViewAdapter> {
  private final Provider<PopConfig> popConfigProvider;

  public PedometerPopHeaderViewAdapter_MembersInjector(Provider<PopConfig> popConfigProvider) {
    this.popConfigProvider = popConfigProvider;
  }

  public static MembersInjector<PedometerPopHeaderViewAdapter> create(
      Provider<PopConfig> popConfigProvider) {
    return new PedometerPopHeaderViewAdapter_MembersInjector(popConfigProvider);
  }

  @Override
  public void injectMembers(PedometerPopHeaderViewAdapter instance) {
    // The provider is called here, not at construction, so each injection may receive a different
    // instance if the binding is unscoped.
    injectPopConfig(instance, popConfigProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter.popConfig")
  public static void injectPopConfig(PedometerPopHeaderViewAdapter instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }
}
