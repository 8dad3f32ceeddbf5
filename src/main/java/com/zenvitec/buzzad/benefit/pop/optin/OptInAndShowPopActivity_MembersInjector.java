/*
 * Dagger members injector for the opt-in activity that fills its single injected field from one
 * provider. injectMembers asks the provider for a value on each call and assigns it through the
 * static method, which can also be called on its own.
 */
package com.zenvitec.buzzad.benefit.pop.optin;

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class OptInAndShowPopActivity_MembersInjector implements MembersInjector<OptInAndShowPopActivity> {
  private final Provider<BuzzAdPop> buzzAdPopProvider;

  public OptInAndShowPopActivity_MembersInjector(Provider<BuzzAdPop> buzzAdPopProvider) {
    this.buzzAdPopProvider = buzzAdPopProvider;
  }

  public static MembersInjector<OptInAndShowPopActivity> create(
      Provider<BuzzAdPop> buzzAdPopProvider) {
    return new OptInAndShowPopActivity_MembersInjector(buzzAdPopProvider);
  }

  @Override
  public void injectMembers(OptInAndShowPopActivity instance) {
    // Calling get() on each injection means whether instances are shared depends entirely on the
    // provider's binding scope.
    injectBuzzAdPop(instance, buzzAdPopProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity.buzzAdPop")
  public static void injectBuzzAdPop(OptInAndShowPopActivity instance, BuzzAdPop buzzAdPop) {
    instance.buzzAdPop = buzzAdPop;
  }
}
