/*
 * Builds and wires the object graph behind BuzzAdBenefitBaseComponent from five caller-supplied
 * values: a Context, an app id, a config, a Retrofit instance and a navigator. factory() hands out
 * a factory whose create checks the inputs and builds BaseComponentImpl. Its constructor stores
 * the values, then initialize assembles a chain of javax.inject Providers that feeds one shared
 * BuzzAdBenefitCore. Alongside that chain, private helper methods build objects anew on each call
 * for the public accessors and for member injection into AdsLoader and BuzzAdBenefitBase. Only
 * three objects are held once per component through DoubleCheck: the core, the ad data source and
 * the BuzzCoviAgent.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase_MembersInjector;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore_Factory;
import com.zenvitec.buzzad.benefit.core.VersionContext_Factory;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader_MembersInjector;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher_Factory;
import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.service.CreativeSupplementServiceImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory_Factory;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager_Factory;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase_Factory;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPreferenceStore;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyRemoteDataSource;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigImpl;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.lib.apiclient.ApiClientModule;
import com.zenvitec.lib.apiclient.ApiClientModule_ProvideSessionServiceApiFactory;
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;
import com.zenvitec.lib.session.SessionModule;
import com.zenvitec.lib.session.SessionModule_ProvideParamsBuilderFactory;
import com.zenvitec.lib.session.SessionModule_ProvideSessionMapperFactory;
import com.zenvitec.lib.session.SessionModule_ProvideSessionRequestMapperFactory;
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache;
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache_Factory;
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl;
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl_Factory;
import com.zenvitec.lib.session.data.source.SessionCacheDataSource;
import com.zenvitec.lib.session.data.source.SessionCacheDataSource_Factory;
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource;
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource_Factory;
import com.zenvitec.lib.session.domain.SessionUseCase;
import com.zenvitec.lib.session.domain.SessionUseCase_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Many provider fields below are raw Provider types, and initialize casts factories to Provider,
 * so unchecked and rawtypes warnings are silenced for the whole class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBuzzAdBenefitBaseComponent {
  // Returns a new factory with no state on each call; every component it creates has its own
  // providers and so its own single BuzzAdBenefitCore.
  public static BuzzAdBenefitBaseComponent.Factory factory() {
    return new BaseComponentFactory();
  }

  private static final class BaseComponentFactory implements BuzzAdBenefitBaseComponent.Factory {
    /**
     * Throws a NullPointerException from Preconditions when context, appId, config or retrofit is
     * null. feedLink is not checked, so a null navigator is accepted and later returned unchanged
     * by feedLink(). A new ApiClientModule and SessionModule are made for each component, so
     * module instances are not shared between components.
     */
    @Override
    public BuzzAdBenefitBaseComponent create(Context context, String appId,
        BuzzAdBenefitBaseConfig config, Retrofit retrofit, BuzzAdNavigator feedLink) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(retrofit);
      return new BaseComponentImpl(new ApiClientModule(), new SessionModule(), context, appId, config, retrofit, feedLink);
    }
  }

  // Holds the five inputs and the two module instances, and builds dependencies in two ways.
  // Provider fields, set once in initialize, are what the scoped BuzzAdBenefitCore is built from.
  // Private methods such as authManager() or sessionUseCase() construct a new graph on each call
  // for the accessors and injectors. Both ways read the same context, appId, config and retrofit,
  // so they agree on inputs but not on instances.
  private static final class BaseComponentImpl implements BuzzAdBenefitBaseComponent {
    private final BuzzAdBenefitBaseConfig config;

    private final ApiClientModule apiClientModule;

    private final SessionModule sessionModule;

    private final Context context;

    private final String appId;

    private final Retrofit retrofit;

    private final BuzzAdNavigator navigator;

    private final BaseComponentImpl component = this;

    /**
     * Providers from here down are assigned only in initialize, which the constructor calls, so
     * none is null once construction returns; only the three wrapped in DoubleCheck keep the first
     * object they produce.
     */
    private Provider<Context> contextProvider;

    private Provider<String> appIdProvider;

    private Provider<DataStore> dataStoreProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<SessionSharedPreferenceCache> sessionSharedPreferenceCacheProvider;

    private Provider<SessionCacheDataSource> sessionCacheDataSourceProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<SessionServiceApi> sessionServiceApiProvider;

    private Provider sessionMapperProvider;

    private Provider sessionRequestMapperProvider;

    private Provider paramsBuilderProvider;

    private Provider<SessionRemoteDataSource> sessionRemoteDataSourceProvider;

    private Provider<SessionRepositoryImpl> sessionRepositoryProvider;

    private Provider<SessionUseCase> sessionUseCaseProvider;

    private Provider<BuzzAdBenefitBaseConfig> configProvider;

    private Provider<AuthManager> authManagerProvider;

    private Provider versionContextProvider;

    private Provider headerBuilderProvider;

    private Provider campaignEventHttpClientProvider;

    private Provider eventUrlDataSourceProvider;

    private Provider eventUrlRepositoryProvider;

    private Provider requestEventUrlUseCaseProvider;

    private Provider rewardDataSourceProvider;

    private Provider rewardRepositoryProvider;

    private Provider requestRewardUseCaseProvider;

    private Provider requestRewardEventUseCaseProvider;

    private Provider requestConversionCheckUseCaseProvider;

    private Provider requestRewardCheckStatusUseCaseProvider;

    private Provider campaignEventDispatcherProvider;

    private Provider videoEventHttpClientProvider;

    private Provider videoDataSourceProvider;

    private Provider videoRepositoryProvider;

    private Provider fetchVideoUseCaseProvider;

    private Provider videoPlayTimeDataSourceProvider;

    private Provider videoPlayTimeRepositoryProvider;

    private Provider fetchVideoPlayTimeUseCaseProvider;

    private Provider videoPostbackDataSourceProvider;

    private Provider videoPostbackRepositoryProvider;

    private Provider sendPostbackUseCaseProvider;

    private Provider videoEventDispatcherProvider;

    /**
     * One BuzzAdBenefitCore per component. It is read both by injectBuzzAdBenefitBase and by
     * isRestrictedByFamiliesPolicyUseCase, so the injected base and every policy use case see the
     * same core.
     */
    private Provider<BuzzAdBenefitCore> buzzAdBenefitCoreProvider;

    private Provider adRemoteDataSourceProvider;

    /**
     * Memoizing wrapper around adRemoteDataSourceProvider, so every AdRepositoryImpl built by
     * adRepository() shares one remote data source.
     */
    private Provider<AdDataSource> adDataSourceProvider;

    /**
     * One agent per component, shared by each CreativeSupplementServiceImpl that
     * creativeSupplementService() builds.
     */
    private Provider<BuzzCoviAgent> buzzCoviAgentProvider;

    /**
     * Fields are assigned first and initialize runs last, so the Provider fields exist before any
     * accessor can be called; initialize itself reads only its parameters, not these fields.
     */
    private BaseComponentImpl(ApiClientModule apiClientModuleParam, SessionModule sessionModuleParam,
        Context contextParam, String appIdParam, BuzzAdBenefitBaseConfig configParam,
        Retrofit retrofitParam, BuzzAdNavigator feedLinkParam) {
      this.config = configParam;
      this.context = contextParam;
      this.appId = appIdParam;
      this.retrofit = retrofitParam;
      this.apiClientModule = apiClientModuleParam;
      this.sessionModule = sessionModuleParam;
      this.navigator = feedLinkParam;
      initialize(apiClientModuleParam, sessionModuleParam, contextParam, appIdParam, configParam, retrofitParam, feedLinkParam);

    }

    /**
     * Builds a fresh AuthManager on each call, with a fresh DataStore lookup and a fresh session
     * chain via sessionUseCase(). It mirrors authManagerProvider but shares none of its instances.
     * injectAdsLoader reaches this method three times per AdsLoader: once directly, once in
     * fetchAdUseCase and once in creativeSupplementService.
     */
    private AuthManager authManager() {
      return new AuthManager(context, appId, dataStore(), sessionUseCase(), BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory.provideLoadAdIdUseCase(), config);
    }

    private PrivacyPolicyLocalDataSource privacyPolicyLocalDataSource() {
      return new PrivacyPolicyLocalDataSource(sharedPreferences());
    }

    private PrivacyPolicyRemoteDataSource privacyPolicyRemoteDataSource() {
      return new PrivacyPolicyRemoteDataSource(retrofit);
    }

    /**
     * Combines the remote source, which talks through the stored retrofit, with the local source
     * backed by sharedPreferences(); each call makes new instances of all three.
     */
    private PrivacyPolicyRepositoryImpl privacyPolicyRepository() {
      return new PrivacyPolicyRepositoryImpl(privacyPolicyRemoteDataSource(), privacyPolicyLocalDataSource());
    }

    /**
     * Each call returns a new use case over a new repository.
     */
    @Override
    public PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase() {
      return new PrivacyPolicyGrantUseCase(privacyPolicyRepository());
    }

    /**
     * Calls get() on the scoped core, so the first call builds BuzzAdBenefitCore through the whole
     * provider chain. That happens even if no BuzzAdBenefitBase has been injected yet, for example
     * when getBIFamiliesPolicyNetworkBlocker() is called or an AdsLoader is injected.
     */
    private IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase() {
      return BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory.provideIsRestrictedByFamiliesPolicyUseCase(buzzAdBenefitCoreProvider.get());
    }

    /**
     * A new remote config per call, built straight from the stored inputs rather than from a
     * Provider.
     */
    private BuzzAdBenefitRemoteConfigImpl remoteConfig() {
      return new BuzzAdBenefitRemoteConfigImpl(context, appId, retrofit);
    }

    private PostNotificationPreferenceStore postNotificationPreferenceStore() {
      return new PostNotificationPreferenceStore(sharedPreferences());
    }

    /**
     * Built from the context, a preference store over sharedPreferences() and the module-provided
     * permission object; made fresh for each injected BuzzAdBenefitBase.
     */
    private PostNotificationPermissionHelper postNotificationPermissionHelper() {
      return new PostNotificationPermissionHelper(context, postNotificationPreferenceStore(), BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory.provideBuzzPermission());
    }

    /**
     * Assigns the Provider fields in dependency order. Each factory receives providers already
     * assigned above it, so moving a line above the providers it uses would pass a null into that
     * factory. The chain runs context and appId into the DataStore and SharedPreferences
     * providers, then the session cache and remote sources into SessionUseCase, then AuthManager,
     * then the campaign and video event clients into their dispatchers, and last into the scoped
     * BuzzAdBenefitCore.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApiClientModule apiClientModuleParam,
        final SessionModule sessionModuleParam, final Context contextParam,
        final String appIdParam, final BuzzAdBenefitBaseConfig configParam,
        final Retrofit retrofitParam, final BuzzAdNavigator feedLinkParam) {
      // InstanceFactory wraps a value that already exists, so get() returns the exact object
      // passed in; it rejects null, which create has already ruled out for these inputs.
      this.contextProvider = InstanceFactory.create(contextParam);
      this.appIdProvider = InstanceFactory.create(appIdParam);
      this.dataStoreProvider = BuzzAdBenefitBaseModule_ProvideDataStoreFactory.create(contextProvider, appIdProvider);
      this.sharedPreferencesProvider = BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory.create(contextProvider, appIdProvider);
      this.sessionSharedPreferenceCacheProvider = SessionSharedPreferenceCache_Factory.create(sharedPreferencesProvider);
      this.sessionCacheDataSourceProvider = SessionCacheDataSource_Factory.create(sessionSharedPreferenceCacheProvider);
      // The stored retrofit feeds the session API, both event HTTP clients and the ad remote
      // source.
      this.retrofitProvider = InstanceFactory.create(retrofitParam);
      this.sessionServiceApiProvider = ApiClientModule_ProvideSessionServiceApiFactory.create(apiClientModuleParam, retrofitProvider);
      this.sessionMapperProvider = SessionModule_ProvideSessionMapperFactory.create(sessionModuleParam);
      this.sessionRequestMapperProvider = SessionModule_ProvideSessionRequestMapperFactory.create(sessionModuleParam);
      this.paramsBuilderProvider = SessionModule_ProvideParamsBuilderFactory.create(sessionModuleParam);
      this.sessionRemoteDataSourceProvider = SessionRemoteDataSource_Factory.create(sessionServiceApiProvider, sessionMapperProvider, sessionRequestMapperProvider, paramsBuilderProvider);
      this.sessionRepositoryProvider = SessionRepositoryImpl_Factory.create(sessionCacheDataSourceProvider, sessionRemoteDataSourceProvider);
      this.sessionUseCaseProvider = SessionUseCase_Factory.create(sessionRepositoryProvider);
      this.configProvider = InstanceFactory.create(configParam);
      // Used only as an input to the core below; the AuthManager objects handed to AdsLoader come
      // from authManager() instead.
      this.authManagerProvider = AuthManager_Factory.create(contextProvider, appIdProvider, dataStoreProvider, sessionUseCaseProvider, BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory.create(), configProvider);
      this.versionContextProvider = VersionContext_Factory.create(dataStoreProvider);
      this.headerBuilderProvider = BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory.create(appIdProvider);
      // One client serves both the event URL and reward data sources. Because the repository
      // provider is unscoped, each of the four reward use cases below gets its own repository
      // instance.
      this.campaignEventHttpClientProvider = BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory.create(retrofitProvider);
      this.eventUrlDataSourceProvider = EventUrlDataSourceRetrofit_Factory.create(campaignEventHttpClientProvider);
      this.eventUrlRepositoryProvider = EventUrlRepositoryImpl_Factory.create(eventUrlDataSourceProvider);
      this.requestEventUrlUseCaseProvider = RequestEventUrlUseCase_Factory.create(eventUrlRepositoryProvider);
      // Unlike the event URL source, the reward source also takes a PostRewardParamBuilder factory
      // and the app id.
      this.rewardDataSourceProvider = RewardDataSourceRetrofit_Factory.create(campaignEventHttpClientProvider, PostRewardParamBuilder_Factory.create(), appIdProvider);
      this.rewardRepositoryProvider = RewardRepositoryImpl_Factory.create(rewardDataSourceProvider);
      this.requestRewardUseCaseProvider = RequestRewardUseCase_Factory.create(rewardRepositoryProvider);
      this.requestRewardEventUseCaseProvider = RequestRewardEventUseCase_Factory.create(rewardRepositoryProvider);
      this.requestConversionCheckUseCaseProvider = RequestConversionCheckUseCase_Factory.create(rewardRepositoryProvider);
      this.requestRewardCheckStatusUseCaseProvider = RequestRewardCheckStatusUseCase_Factory.create(rewardRepositoryProvider);
      // Five use-case providers plus a RewardErrorFactory factory go into the campaign dispatcher;
      // requestEventUrlUseCaseProvider is reused by the video dispatcher below.
      this.campaignEventDispatcherProvider = CampaignEventDispatcher_Factory.create(requestEventUrlUseCaseProvider, requestRewardUseCaseProvider, requestRewardEventUseCaseProvider, requestConversionCheckUseCaseProvider, requestRewardCheckStatusUseCaseProvider, RewardErrorFactory_Factory.create());
      // A separate client for video traffic feeds the video, play-time and postback data sources.
      this.videoEventHttpClientProvider = BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory.create(retrofitProvider);
      this.videoDataSourceProvider = VideoDataSourceRetrofit_Factory.create(videoEventHttpClientProvider);
      this.videoRepositoryProvider = VideoRepositoryImpl_Factory.create(videoDataSourceProvider);
      this.fetchVideoUseCaseProvider = FetchVideoUseCase_Factory.create(videoRepositoryProvider);
      this.videoPlayTimeDataSourceProvider = VideoPlayTimeDataSourceRetrofit_Factory.create(videoEventHttpClientProvider);
      this.videoPlayTimeRepositoryProvider = VideoPlayTimeRepositoryImpl_Factory.create(videoPlayTimeDataSourceProvider);
      this.fetchVideoPlayTimeUseCaseProvider = FetchVideoPlayTimeUseCase_Factory.create(videoPlayTimeRepositoryProvider);
      this.videoPostbackDataSourceProvider = VideoPostbackDataSourceRetrofit_Factory.create(videoEventHttpClientProvider);
      this.videoPostbackRepositoryProvider = VideoPostbackRepositoryImpl_Factory.create(videoPostbackDataSourceProvider);
      this.sendPostbackUseCaseProvider = SendPostbackUseCase_Factory.create(videoPostbackRepositoryProvider);
      this.videoEventDispatcherProvider = VideoEventDispatcher_Factory.create(fetchVideoUseCaseProvider, fetchVideoPlayTimeUseCaseProvider, sendPostbackUseCaseProvider, requestEventUrlUseCaseProvider, RewardErrorFactory_Factory.create());
      // DoubleCheck memoizes the core. The first get() builds it through the whole chain above,
      // and every later get() on this component returns that instance, with creation guarded for
      // concurrent callers.
      this.buzzAdBenefitCoreProvider = DoubleCheck.provider((Provider) BuzzAdBenefitCore_Factory.create(contextProvider, appIdProvider, dataStoreProvider, authManagerProvider, versionContextProvider, headerBuilderProvider, campaignEventDispatcherProvider, videoEventDispatcherProvider));
      this.adRemoteDataSourceProvider = AdRemoteDataSourceRetrofit_Factory.create(contextProvider, appIdProvider, retrofitProvider);
      // Scopes the remote ad source in the same way; adRemoteDataSourceProvider is read only
      // through this wrapper, so it produces one source per component.
      this.adDataSourceProvider = DoubleCheck.provider((Provider) adRemoteDataSourceProvider);
      // The agent is built on the first get() and reused after that.
      this.buzzCoviAgentProvider = DoubleCheck.provider((Provider) BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory.create());
    }

    /**
     * New repository per call, but always over the single scoped ad data source.
     */
    private AdRepositoryImpl adRepository() {
      return new AdRepositoryImpl(adDataSourceProvider.get());
    }

    /**
     * Pairs the scoped BuzzCoviAgent with a newly built AuthManager.
     */
    private CreativeSupplementServiceImpl creativeSupplementService() {
      return new CreativeSupplementServiceImpl(buzzCoviAgentProvider.get(), authManager());
    }

    /**
     * Calls the module provide method directly with the stored context and appId instead of going
     * through dataStoreProvider.
     */
    private DataStore dataStore() {
      return BuzzAdBenefitBaseModule_ProvideDataStoreFactory.provideDataStore(context, appId);
    }

    private SessionSharedPreferenceCache sessionSharedPreferenceCache() {
      return new SessionSharedPreferenceCache(sharedPreferences());
    }

    private SessionCacheDataSource sessionCacheDataSource() {
      return new SessionCacheDataSource(sessionSharedPreferenceCache());
    }

    /**
     * Calls the module's provide method with the stored module instance and retrofit, the same
     * pair that backs sessionServiceApiProvider.
     */
    private SessionServiceApi sessionServiceApi() {
      return ApiClientModule_ProvideSessionServiceApiFactory.provideSessionServiceApi(apiClientModule, retrofit);
    }

    /**
     * Same four inputs as sessionRemoteDataSourceProvider, but obtained immediately from the
     * stored module instead of through providers.
     */
    private SessionRemoteDataSource sessionRemoteDataSource() {
      return new SessionRemoteDataSource(sessionServiceApi(), SessionModule_ProvideSessionMapperFactory.provideSessionMapper(sessionModule), SessionModule_ProvideSessionRequestMapperFactory.provideSessionRequestMapper(sessionModule), SessionModule_ProvideParamsBuilderFactory.provideParamsBuilder(sessionModule));
    }

    /**
     * Cache source first, remote source second, matching the argument order given to
     * SessionRepositoryImpl_Factory in initialize.
     */
    private SessionRepositoryImpl sessionRepository() {
      return new SessionRepositoryImpl(sessionCacheDataSource(), sessionRemoteDataSource());
    }

    private SessionUseCase sessionUseCase() {
      return new SessionUseCase(sessionRepository());
    }

    /**
     * Assembles the ad use case from a new repository, a new AuthManager, a new creative
     * supplement service and the families-policy check; that last step touches the scoped core.
     */
    private FetchAdUseCase fetchAdUseCase() {
      return new FetchAdUseCase(adRepository(), authManager(), creativeSupplementService(), isRestrictedByFamiliesPolicyUseCase());
    }

    /**
     * Each call wraps a newly built PrivacyPolicyGrantUseCase, so two managers never share a
     * repository.
     */
    @Override
    public PrivacyPolicyManager privacyPolicyManager() {
      return new PrivacyPolicyManager(privacyPolicyGrantUseCase());
    }

    /**
     * Returns the navigator exactly as given to create; it may be null, since create does not
     * check it.
     */
    @Override
    public BuzzAdNavigator feedLink() {
      return navigator;
    }

    /**
     * New blocker per call; building it reaches the scoped core through
     * isRestrictedByFamiliesPolicyUseCase().
     */
    @Override
    public BIFamiliesPolicyNetworkBlocker getBIFamiliesPolicyNetworkBlocker() {
      return new BIFamiliesPolicyNetworkBlocker(isRestrictedByFamiliesPolicyUseCase());
    }

    /**
     * Every SharedPreferences user in the helper methods goes through this call with the same
     * context and appId.
     */
    private SharedPreferences sharedPreferences() {
      return BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory.provideSharedPreferences(context, appId);
    }

    /**
     * Takes no dependencies and is newly constructed on each call.
     */
    @Override
    public com.zenvitec.buzzad.benefit.core.unit.UnitManager unitManager() {
      return new com.zenvitec.buzzad.benefit.core.unit.UnitManager();
    }

    /**
     * A new BaseRewardManager per call; the component keeps no reference to it.
     */
    @Override
    public com.zenvitec.buzzad.benefit.BaseRewardManager baseRewardManager() {
      return new com.zenvitec.buzzad.benefit.BaseRewardManager();
    }

    /**
     * Both inject overloads delegate to private helpers that set members on the passed object and
     * return it; the returned value is dropped here.
     */
    @Override
    public void inject(AdsLoader adsLoader) {
      injectAdsLoader(adsLoader);
    }

    @Override
    public void inject(BuzzAdBenefitBase buzzAdBenefitBase) {
      injectBuzzAdBenefitBase(buzzAdBenefitBase);
    }

    /**
     * Sets context and appId, then an AuthManager and a FetchAdUseCase built separately. The
     * AuthManager set here is a different object from those inside the use case and its creative
     * supplement service.
     */
    private AdsLoader injectAdsLoader(AdsLoader instance) {
      AdsLoader_MembersInjector.injectContext(instance, context);
      AdsLoader_MembersInjector.injectAppId(instance, appId);
      AdsLoader_MembersInjector.injectAuthManager(instance, authManager());
      AdsLoader_MembersInjector.injectFetchAdUseCase(instance, fetchAdUseCase());
      return instance;
    }

    /**
     * Sets the shared core first, then the config as passed to create, then a new remote config
     * and a new notification permission helper. Injecting the same BuzzAdBenefitBase twice gives
     * it the same core but new instances of the other two.
     */
    private BuzzAdBenefitBase injectBuzzAdBenefitBase(BuzzAdBenefitBase instance) {
      BuzzAdBenefitBase_MembersInjector.injectCore(instance, buzzAdBenefitCoreProvider.get());
      BuzzAdBenefitBase_MembersInjector.injectConfig(instance, config);
      BuzzAdBenefitBase_MembersInjector.injectBuzzAdBenefitRemoteConfig(instance, remoteConfig());
      BuzzAdBenefitBase_MembersInjector.injectPostNotificationPermissionHelper(instance, postNotificationPermissionHelper());
      return instance;
    }
  }
}
