/*
 * Dagger members injector that assigns a PopConfig and a PopRemoteConfig to fields of a
 * DefaultPopHeaderViewAdapter. injectMembers resolves both providers on each call and passes each
 * value to a static setter that writes the field directly.
 */
package com.zenvitec.buzzad.benefit.pop;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class DefaultPopHeaderViewAdapter_MembersInjector implements MembersInjector<DefaultPopHeaderViewAdapter> {
  private final Provider<PopConfig> popConfigProvider;

  private final Provider<PopRemoteConfig> popRemoteConfigProvider;

  public DefaultPopHeaderViewAdapter_MembersInjector(Provider<PopConfig> popConfigProvider,
      Provider<PopRemoteConfig> popRemoteConfigProvider) {
    this.popConfigProvider = popConfigProvider;
    this.popRemoteConfigProvider = popRemoteConfigProvider;
  }

  public static MembersInjector<DefaultPopHeaderViewAdapter> create(
      Provider<PopConfig> popConfigProvider, Provider<PopRemoteConfig> popRemoteConfigProvider) {
    return new DefaultPopHeaderViewAdapter_MembersInjector(popConfigProvider, popRemoteConfigProvider);
  }

  @Override
  public void injectMembers(DefaultPopHeaderViewAdapter instance) {
    // Both providers are resolved on every injection. If the first one throws, the remote config
    // is never set.
    injectPopConfig(instance, popConfigProvider.get());
    injectPopRemoteConfig(instance, popRemoteConfigProvider.get());
  }

  /**
   * The signature names the target field; the assignment stores whatever the provider gave, null
   * included.
   */
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter.popConfig")
  public static void injectPopConfig(DefaultPopHeaderViewAdapter instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter.popRemoteConfig")
  public static void injectPopRemoteConfig(DefaultPopHeaderViewAdapter instance,
      PopRemoteConfig popRemoteConfig) {
    instance.popRemoteConfig = popRemoteConfig;
  }
}
