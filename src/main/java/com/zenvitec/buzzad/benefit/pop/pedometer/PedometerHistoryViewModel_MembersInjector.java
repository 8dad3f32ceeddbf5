/*
 * Dagger members injector for the pedometer history view model that fills its one state use-case
 * field. injectMembers takes a value from the stored provider on each call and passes it to the
 * static method, which writes the field.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PedometerHistoryViewModel_MembersInjector implements MembersInjector<PedometerHistoryViewModel> {
  private final Provider<PedometerStateUseCase> pedometerStateUseCaseProvider;

  public PedometerHistoryViewModel_MembersInjector(
      Provider<PedometerStateUseCase> pedometerStateUseCaseProvider) {
    this.pedometerStateUseCaseProvider = pedometerStateUseCaseProvider;
  }

  public static MembersInjector<PedometerHistoryViewModel> create(
      Provider<PedometerStateUseCase> pedometerStateUseCaseProvider) {
    return new PedometerHistoryViewModel_MembersInjector(pedometerStateUseCaseProvider);
  }

  @Override
  public void injectMembers(PedometerHistoryViewModel instance) {
    // Each injection asks the provider again, so the binding's scope decides whether view models
    // share one use case.
    injectPedometerStateUseCase(instance, pedometerStateUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel.pedometerStateUseCase")
  public static void injectPedometerStateUseCase(PedometerHistoryViewModel instance,
      PedometerStateUseCase pedometerStateUseCase) {
    instance.pedometerStateUseCase = pedometerStateUseCase;
  }
}
