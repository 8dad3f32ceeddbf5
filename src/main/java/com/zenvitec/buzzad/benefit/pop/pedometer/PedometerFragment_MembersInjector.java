/*
 * Dagger members injector for the pedometer fragment that fills its three injected fields: the
 * view-model factory, the pedometer config and the pop config. create and the constructor only
 * store the providers. Each injectMembers call fetches one value from each provider and assigns it
 * through the matching static method, and those static methods can be called on their own to set a
 * single field.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.dagger.base.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PedometerFragment_MembersInjector implements MembersInjector<PedometerFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<PedometerConfig> pedometerConfigProvider;

  private final Provider<PopConfig> popConfigProvider;

  public PedometerFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PedometerConfig> pedometerConfigProvider, Provider<PopConfig> popConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.pedometerConfigProvider = pedometerConfigProvider;
    this.popConfigProvider = popConfigProvider;
  }

  public static MembersInjector<PedometerFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PedometerConfig> pedometerConfigProvider, Provider<PopConfig> popConfigProvider) {
    return new PedometerFragment_MembersInjector(viewModelFactoryProvider, pedometerConfigProvider, popConfigProvider);
  }

  @Override
  public void injectMembers(PedometerFragment instance) {
    // Fields are assigned in a fixed order: factory, then pedometer config, then pop config. A
    // provider that throws leaves the fields after it unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPedometerConfig(instance, pedometerConfigProvider.get());
    injectPopConfig(instance, popConfigProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment's field must not be private. The annotation names
   * the field it targets.
   */
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment.viewModelFactory")
  public static void injectViewModelFactory(PedometerFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment.pedometerConfig")
  public static void injectPedometerConfig(PedometerFragment instance,
      PedometerConfig pedometerConfig) {
    instance.pedometerConfig = pedometerConfig;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment.popConfig")
  public static void injectPopConfig(PedometerFragment instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }
}
