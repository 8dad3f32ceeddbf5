/*
 * Dagger members injector for the pedometer history fragment that fills the same three fields as
 * the main pedometer fragment: the view-model factory, the pedometer config and the pop config.
 * The constructor and create only keep the providers. injectMembers pulls a fresh value from each
 * provider per call and writes it through the matching static setter, and each setter can also be
 * used alone to write one field.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.dagger.base.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PedometerHistoryFragment_MembersInjector implements MembersInjector<PedometerHistoryFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<PedometerConfig> pedometerConfigProvider;

  private final Provider<PopConfig> popConfigProvider;

  public PedometerHistoryFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PedometerConfig> pedometerConfigProvider, Provider<PopConfig> popConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.pedometerConfigProvider = pedometerConfigProvider;
    this.popConfigProvider = popConfigProvider;
  }

  public static MembersInjector<PedometerHistoryFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PedometerConfig> pedometerConfigProvider, Provider<PopConfig> popConfigProvider) {
    return new PedometerHistoryFragment_MembersInjector(viewModelFactoryProvider, pedometerConfigProvider, popConfigProvider);
  }

  @Override
  public void injectMembers(PedometerHistoryFragment instance) {
    // Values are pulled and assigned one after another in this order. If a provider fails partway,
    // only the earlier fields are filled.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPedometerConfig(instance, pedometerConfigProvider.get());
    injectPopConfig(instance, popConfigProvider.get());
  }

  /**
   * Writes straight into the fragment's field, which therefore needs at least package visibility.
   */
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.viewModelFactory")
  public static void injectViewModelFactory(PedometerHistoryFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.pedometerConfig")
  public static void injectPedometerConfig(PedometerHistoryFragment instance,
      PedometerConfig pedometerConfig) {
    instance.pedometerConfig = pedometerConfig;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.popConfig")
  public static void injectPopConfig(PedometerHistoryFragment instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }
}
