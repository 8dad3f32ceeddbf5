/*
 * Dagger members injector that sets the PopEventTracker field of a PopNotificationReceiver. The
 * receiver itself triggers injection through the pop component at the start of onReceive.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PopNotificationReceiver_MembersInjector implements MembersInjector<PopNotificationReceiver> {
  private final Provider<PopEventTracker> popEventTrackerProvider;

  public PopNotificationReceiver_MembersInjector(
      Provider<PopEventTracker> popEventTrackerProvider) {
    this.popEventTrackerProvider = popEventTrackerProvider;
  }

  public static MembersInjector<PopNotificationReceiver> create(
      Provider<PopEventTracker> popEventTrackerProvider) {
    return new PopNotificationReceiver_MembersInjector(popEventTrackerProvider);
  }

  @Override
  public void injectMembers(PopNotificationReceiver instance) {
    // A fresh provider call on each injection, which happens once per received broadcast.
    injectPopEventTracker(instance, popEventTrackerProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.popEventTracker")
  public static void injectPopEventTracker(PopNotificationReceiver instance,
      PopEventTracker popEventTracker) {
    instance.popEventTracker = popEventTracker;
  }
}
