/*
 * Dagger members injector that fills eight fields of a BuzzAdPop from providers held since
 * construction. Each field has a static inject method that assigns it directly, so those fields
 * must be visible from this package. injectMembers calls each provider once per injection, in a
 * fixed order, and hands the result to the matching inject method. The injector keeps no injected
 * values itself.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BuzzAdPop_MembersInjector implements MembersInjector<BuzzAdPop> {
  /**
   * A bare String provider, so it must be the binding qualified with AppId. Any other String
   * binding would be injected as the app id.
   */
  private final Provider<String> appIdProvider;

  private final Provider<PopConfig> popConfigProvider;

  private final Provider<FeedHandler> feedHandlerProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<CustomPreviewMessageUseCase> customPreviewMessageUseCaseProvider;

  private final Provider<TutorialUseCase> tutorialUseCaseProvider;

  private final Provider<BuzzAdPopOptInManager> buzzAdPopOptInManagerProvider;

  private final Provider<PopEventTracker> popEventTrackerProvider;

  /**
   * Only stores the providers; none is called until injectMembers runs.
   */
  public BuzzAdPop_MembersInjector(Provider<String> appIdProvider,
      Provider<PopConfig> popConfigProvider, Provider<FeedHandler> feedHandlerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<CustomPreviewMessageUseCase> customPreviewMessageUseCaseProvider,
      Provider<TutorialUseCase> tutorialUseCaseProvider,
      Provider<BuzzAdPopOptInManager> buzzAdPopOptInManagerProvider,
      Provider<PopEventTracker> popEventTrackerProvider) {
    this.appIdProvider = appIdProvider;
    this.popConfigProvider = popConfigProvider;
    this.feedHandlerProvider = feedHandlerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.customPreviewMessageUseCaseProvider = customPreviewMessageUseCaseProvider;
    this.tutorialUseCaseProvider = tutorialUseCaseProvider;
    this.buzzAdPopOptInManagerProvider = buzzAdPopOptInManagerProvider;
    this.popEventTrackerProvider = popEventTrackerProvider;
  }

  /**
   * Static entry point that wraps the eight providers in a new injector.
   */
  public static MembersInjector<BuzzAdPop> create(Provider<String> appIdProvider,
      Provider<PopConfig> popConfigProvider, Provider<FeedHandler> feedHandlerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<CustomPreviewMessageUseCase> customPreviewMessageUseCaseProvider,
      Provider<TutorialUseCase> tutorialUseCaseProvider,
      Provider<BuzzAdPopOptInManager> buzzAdPopOptInManagerProvider,
      Provider<PopEventTracker> popEventTrackerProvider) {
    return new BuzzAdPop_MembersInjector(appIdProvider, popConfigProvider, feedHandlerProvider, dataStoreProvider, customPreviewMessageUseCaseProvider, tutorialUseCaseProvider, buzzAdPopOptInManagerProvider, popEventTrackerProvider);
  }

  @Override
  public void injectMembers(BuzzAdPop instance) {
    // Providers are resolved at injection time, in this order. If one throws, the fields before it
    // are already set and the ones after it stay unset. Calling injectMembers again replaces every
    // field with fresh provider results.
    injectAppId(instance, appIdProvider.get());
    injectPopConfig(instance, popConfigProvider.get());
    injectFeedHandler(instance, feedHandlerProvider.get());
    injectDataStore(instance, dataStoreProvider.get());
    injectCustomPreviewMessageUseCase(instance, customPreviewMessageUseCaseProvider.get());
    injectTutorialUseCase(instance, tutorialUseCaseProvider.get());
    injectBuzzAdPopOptInManager(instance, buzzAdPopOptInManagerProvider.get());
    injectPopEventTracker(instance, popEventTrackerProvider.get());
  }

  /**
   * InjectedFieldSignature records which BuzzAdPop field this method writes. The AppId qualifier
   * repeats the qualifier of that field.
   */
  @AppId
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.appId")
  public static void injectAppId(BuzzAdPop instance, String appId) {
    // A plain assignment with no null check, so whatever the provider returns is stored as is.
    instance.appId = appId;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.popConfig")
  public static void injectPopConfig(BuzzAdPop instance, PopConfig popConfig) {
    // Static so generated components can inject a single field without building the whole
    // injector.
    instance.popConfig = popConfig;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.feedHandler")
  public static void injectFeedHandler(BuzzAdPop instance, FeedHandler feedHandler) {
    instance.feedHandler = feedHandler;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.dataStore")
  public static void injectDataStore(BuzzAdPop instance, DataStore dataStore) {
    instance.dataStore = dataStore;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.customPreviewMessageUseCase")
  public static void injectCustomPreviewMessageUseCase(BuzzAdPop instance,
      CustomPreviewMessageUseCase customPreviewMessageUseCase) {
    instance.customPreviewMessageUseCase = customPreviewMessageUseCase;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.tutorialUseCase")
  public static void injectTutorialUseCase(BuzzAdPop instance, TutorialUseCase tutorialUseCase) {
    instance.tutorialUseCase = tutorialUseCase;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.buzzAdPopOptInManager")
  public static void injectBuzzAdPopOptInManager(BuzzAdPop instance,
      BuzzAdPopOptInManager buzzAdPopOptInManager) {
    // Like the other setters, this overwrites any value already in the field.
    instance.buzzAdPopOptInManager = buzzAdPopOptInManager;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.popEventTracker")
  public static void injectPopEventTracker(BuzzAdPop instance, PopEventTracker popEventTracker) {
    // Last field written, so a failure in any earlier provider leaves the tracker unset.
    instance.popEventTracker = popEventTracker;
  }
}
