/*
 * Dagger members injector for the reward bottom sheet that fills two fields: the view-model
 * factory and the pedometer config. It takes no pop config, unlike the fragment injectors.
 * injectMembers fetches one value per provider on each call and assigns them through the static
 * methods, which can also be called separately.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer;

import com.zenvitec.dagger.base.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PedometerRewardBottomSheet_MembersInjector implements MembersInjector<PedometerRewardBottomSheet> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<PedometerConfig> pedometerConfigProvider;

  public PedometerRewardBottomSheet_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PedometerConfig> pedometerConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.pedometerConfigProvider = pedometerConfigProvider;
  }

  public static MembersInjector<PedometerRewardBottomSheet> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PedometerConfig> pedometerConfigProvider) {
    return new PedometerRewardBottomSheet_MembersInjector(viewModelFactoryProvider, pedometerConfigProvider);
  }

  @Override
  public void injectMembers(PedometerRewardBottomSheet instance) {
    // The factory is assigned before the pedometer config. If the second provider throws, the
    // first field is already set.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPedometerConfig(instance, pedometerConfigProvider.get());
  }

  /**
   * Direct field writes; the annotation records which field of the bottom sheet each method
   * targets.
   */
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet.viewModelFactory")
  public static void injectViewModelFactory(PedometerRewardBottomSheet instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet.pedometerConfig")
  public static void injectPedometerConfig(PedometerRewardBottomSheet instance,
      PedometerConfig pedometerConfig) {
    instance.pedometerConfig = pedometerConfig;
  }
}
