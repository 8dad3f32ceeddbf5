package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigCacheDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigRemoteDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedRemoteConfigRepositoryImpl;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.entrypoint.FeedPromotionView;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The feed graph of one unit, written by hand in the form Dagger gives FeedComponent. Bindings of
 * BuzzAdBenefitScope (the item loader manager and the config cache) are made once per graph;
 * the others anew on each request.
 */
public final class DaggerFeedComponent {
  private DaggerFeedComponent() {
  }

  public static FeedComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements FeedComponent.Factory {
    @Override
    public FeedComponent create(Context context, String appId, String unitId, FeedConfig feedConfig,
        BuzzAdBenefitBaseConfig buzzAdBenefitConfig, PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase,
        PrivacyPolicyUiUseCase privacyPolicyUiUseCase, Retrofit retrofit, UnitManager unitManager,
        OptInAndShowCommand optInAndShowCommand, AuthManager authManager,
        IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase,
        BaseRewardUseCase baseRewardUseCase, GetExternalProfileUseCase getExternalProfileUseCase,
        SdkFeedGame buzzRoulette, DataStore dataStore) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(unitId);
      Preconditions.checkNotNull(feedConfig);
      return new FeedComponentImpl(context, appId, unitId, feedConfig, privacyPolicyGrantUseCase,
          privacyPolicyUiUseCase, retrofit, unitManager, optInAndShowCommand, authManager,
          isRestrictedByFamiliesPolicyUseCase, baseRewardUseCase, getExternalProfileUseCase,
          buzzRoulette, dataStore);
    }
  }

  private static final class FeedComponentImpl implements FeedComponent {
    private final Context context;
    private final String appId;
    private final String unitId;
    private final FeedConfig feedConfig;
    private final PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase;
    private final PrivacyPolicyUiUseCase privacyPolicyUiUseCase;
    private final Retrofit retrofit;
    private final UnitManager unitManager;
    private final OptInAndShowCommand optInAndShowCommand;
    private final AuthManager authManager;
    private final IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;
    private final BaseRewardUseCase baseRewardUseCase;
    private final GetExternalProfileUseCase getExternalProfileUseCase;
    private final SdkFeedGame buzzRoulette;
    private final Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;
    private final Provider<FeedRemoteConfigCacheDataSource> feedRemoteConfigCacheDataSourceProvider;

    private FeedComponentImpl(Context context, String appId, String unitId, FeedConfig feedConfig,
        PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase, PrivacyPolicyUiUseCase privacyPolicyUiUseCase,
        Retrofit retrofit, UnitManager unitManager, OptInAndShowCommand optInAndShowCommand,
        AuthManager authManager, IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase,
        BaseRewardUseCase baseRewardUseCase, GetExternalProfileUseCase getExternalProfileUseCase,
        SdkFeedGame buzzRoulette, DataStore dataStore) {
      this.context = context;
      this.appId = appId;
      this.unitId = unitId;
      this.feedConfig = feedConfig;
      this.privacyPolicyGrantUseCase = privacyPolicyGrantUseCase;
      this.privacyPolicyUiUseCase = privacyPolicyUiUseCase;
      this.retrofit = retrofit;
      this.unitManager = unitManager;
      this.optInAndShowCommand = optInAndShowCommand;
      this.authManager = authManager;
      this.isRestrictedByFamiliesPolicyUseCase = isRestrictedByFamiliesPolicyUseCase;
      this.baseRewardUseCase = baseRewardUseCase;
      this.getExternalProfileUseCase = getExternalProfileUseCase;
      this.buzzRoulette = buzzRoulette;
      this.feedItemLoaderManagerProvider = DoubleCheck.provider(
          () -> FeedModule.Companion.providesFeedItemLoaderManager(unitManager));
      this.feedRemoteConfigCacheDataSourceProvider = DoubleCheck.provider(
          () -> new FeedRemoteConfigCacheDataSource(dataStore));
    }

    private PrivacyPolicyManager privacyPolicyManager() {
      return FeedModule.Companion.providePrivacyPolicyManager(privacyPolicyGrantUseCase, privacyPolicyUiUseCase);
    }

    private TotalRewardUseCase totalRewardUseCase() {
      return FeedModule.Companion.providesTotalRewardUseCase(feedConfig, feedItemLoaderManagerProvider.get());
    }

    private FeedRemoteConfigService feedRemoteConfigService() {
      FeedRemoteConfigRepositoryImpl repository = new FeedRemoteConfigRepositoryImpl(unitId,
          new FeedRemoteConfigDefaultDataSource(unitId), feedRemoteConfigCacheDataSourceProvider.get(),
          new FeedRemoteConfigRemoteDataSource(unitId, retrofit, isRestrictedByFamiliesPolicyUseCase));
      return new FeedRemoteConfigService(context, unitId, new FeedRemoteConfigUseCase(feedConfig, repository));
    }

    @Override
    public FeedViewModelFactory feedViewModelFactory() {
      return new FeedViewModelFactory(context, feedConfig, authManager, privacyPolicyManager(),
          baseRewardUseCase, feedItemLoaderManagerProvider.get(), totalRewardUseCase(),
          feedRemoteConfigService(), FeedModule.Companion.provideFeedEventTracker(unitId),
          FeedModule.Companion.providesGetUserContextUsecase(),
          FeedModule.Companion.provideDailyRewardService(feedConfig), unitManager);
    }

    @Override
    public DailyRewardBottomSheetViewModelFactory dailyRewardBottomSheetViewModelFactory() {
      return new DailyRewardBottomSheetViewModelFactory(FeedModule.Companion.provideDailyRewardService(feedConfig));
    }

    @Override
    public FeedHandler feedHandler() {
      FeedHandler instance = FeedHandler_Factory.newInstance(feedConfig, unitManager, appId, privacyPolicyManager());
      inject(instance);
      return instance;
    }

    @Override
    public void inject(FeedHandler instance) {
      FeedItemLoaderManager manager = feedItemLoaderManagerProvider.get();
      FeedHandler_MembersInjector.injectFeedConfig(instance, feedConfig);
      FeedHandler_MembersInjector.injectPrivacyPolicyManager(instance, privacyPolicyManager());
      FeedHandler_MembersInjector.injectUnitManager(instance, unitManager);
      FeedHandler_MembersInjector.injectAppId(instance, appId);
      FeedHandler_MembersInjector.injectFeedItemLoaderManager(instance, manager);
      FeedHandler_MembersInjector.injectTotalRewardUseCase(instance, totalRewardUseCase());
      FeedHandler_MembersInjector.injectPreloaderUseCase(instance, manager.getPreloaderUseCase(feedConfig));
      FeedHandler_MembersInjector.injectIsRestrictedByFamiliesPolicyUseCase(instance, isRestrictedByFamiliesPolicyUseCase);
    }

    @Override
    public void inject(FeedFragment instance) {
      FeedFragment_MembersInjector.injectPrivacyPolicyManager(instance, privacyPolicyManager());
      FeedFragment_MembersInjector.injectAppId(instance, appId);
      FeedFragment_MembersInjector.injectOptInAndShowPopCommand(instance, optInAndShowCommand);
      FeedFragment_MembersInjector.injectEventTracker(instance, FeedModule.Companion.provideFeedEventTracker(unitId));
      FeedFragment_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
      FeedFragment_MembersInjector.injectBuzzRoulette(instance, buzzRoulette);
      FeedFragment_MembersInjector.injectGetExternalProfileUseCase(instance, getExternalProfileUseCase);
      FeedFragment_MembersInjector.injectAuthManager(instance, authManager);
    }

    @Override
    public void inject(SettingsFragment instance) {
      instance.privacyPolicyManager = privacyPolicyManager();
    }

    @Override
    public void inject(DailyRewardBottomSheetActivity instance) {
      instance.viewModelFactory = dailyRewardBottomSheetViewModelFactory();
    }

    @Override
    public void inject(FeedPromotionView instance) {
    }

    @Override
    public void inject(FeedBottomSheetActivity instance) {
    }

    @Override
    public void inject(FeedBottomSheetDialogFragment instance) {
    }

    @Override
    public void inject(FeedBottomSheetFeedFragment instance) {
      instance.feedEventTracker = FeedModule.Companion.provideFeedEventTracker(unitId);
      instance.feedViewModelFactory = feedViewModelFactory();
      instance.buzzRoulette = buzzRoulette;
      instance.toolbarMenuFactory = new FeedToolbarMenuFactory();
    }

    @Override
    public void inject(FeedFullscreenActivity instance) {
      instance.feedEventTracker = FeedModule.Companion.provideFeedEventTracker(unitId);
      instance.toolbarMenuFactory = new FeedToolbarMenuFactory();
      instance.authManager = authManager;
      instance.buzzRoulette = buzzRoulette;
      instance.feedViewModelFactory = feedViewModelFactory();
    }
  }
}
