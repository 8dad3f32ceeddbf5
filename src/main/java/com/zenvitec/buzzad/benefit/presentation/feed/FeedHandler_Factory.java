/*
 * Builds FeedHandler objects in two stages. First newInstance constructs the handler from four
 * provider values; then eight fields are set through FeedHandler_MembersInjector's static setters.
 * Twelve providers are held because config, unit manager, app id and privacy policy manager are
 * each needed twice: once as constructor arguments and once as field values, with a separate
 * lookup for each use. Every get() call repeats the whole sequence and returns a new FeedHandler.
 * No state is kept between calls apart from the providers.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.PreloaderUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedHandler_Factory implements Factory<FeedHandler> {
    /**
     * This provider feeds the constructor argument, and injectedFeedConfigProvider feeds the field
     * setter. The same split applies to the unit manager, app id and privacy policy manager
     * providers.
     */
    private final Provider<FeedConfig> feedConfigProvider;

    private final Provider<UnitManager> unitManagerProvider;

    private final Provider<String> appIdProvider;

    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    /**
     * Looked up only after the constructor has run. Its value is what the feedConfig field holds
     * when get() returns.
     */
    private final Provider<FeedConfig> injectedFeedConfigProvider;

    private final Provider<PrivacyPolicyManager> injectedPrivacyPolicyManagerProvider;

    private final Provider<UnitManager> injectedUnitManagerProvider;

    private final Provider<String> injectedAppIdProvider;

    private final Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

    private final Provider<TotalRewardUseCase> totalRewardUseCaseProvider;

    private final Provider<PreloaderUseCase> preloaderUseCaseProvider;

    private final Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider;

    /**
     * The first four parameters are the constructor providers. The other eight are the field
     * providers, in the order get() injects them.
     */
    public FeedHandler_Factory(
            Provider<FeedConfig> feedConfigProvider,
            Provider<UnitManager> unitManagerProvider,
            Provider<String> appIdProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<FeedConfig> injectedFeedConfigProvider,
            Provider<PrivacyPolicyManager> injectedPrivacyPolicyManagerProvider,
            Provider<UnitManager> injectedUnitManagerProvider,
            Provider<String> injectedAppIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider,
            Provider<PreloaderUseCase> preloaderUseCaseProvider,
            Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
        this.feedConfigProvider = feedConfigProvider;
        this.unitManagerProvider = unitManagerProvider;
        this.appIdProvider = appIdProvider;
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.injectedFeedConfigProvider = injectedFeedConfigProvider;
        this.injectedPrivacyPolicyManagerProvider = injectedPrivacyPolicyManagerProvider;
        this.injectedUnitManagerProvider = injectedUnitManagerProvider;
        this.injectedAppIdProvider = injectedAppIdProvider;
        this.feedItemLoaderManagerProvider = feedItemLoaderManagerProvider;
        this.totalRewardUseCaseProvider = totalRewardUseCaseProvider;
        this.preloaderUseCaseProvider = preloaderUseCaseProvider;
        this.isRestrictedByFamiliesPolicyUseCaseProvider = isRestrictedByFamiliesPolicyUseCaseProvider;
    }

    /**
     * Static entry point with the same argument order as the constructor, which it calls
     * unchanged.
     */
    public static FeedHandler_Factory create(Provider<FeedConfig> feedConfigProvider,
            Provider<UnitManager> unitManagerProvider, Provider<String> appIdProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<FeedConfig> injectedFeedConfigProvider,
            Provider<PrivacyPolicyManager> injectedPrivacyPolicyManagerProvider,
            Provider<UnitManager> injectedUnitManagerProvider,
            Provider<String> injectedAppIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider,
            Provider<PreloaderUseCase> preloaderUseCaseProvider,
            Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
        return new FeedHandler_Factory(feedConfigProvider, unitManagerProvider, appIdProvider, privacyPolicyManagerProvider, injectedFeedConfigProvider, injectedPrivacyPolicyManagerProvider, injectedUnitManagerProvider, injectedAppIdProvider, feedItemLoaderManagerProvider, totalRewardUseCaseProvider, preloaderUseCaseProvider, isRestrictedByFamiliesPolicyUseCaseProvider);
    }

    /**
     * Builds a handler from ready values with no field injection. A caller that uses only this
     * gets nothing from the eight field setters; get() applies them afterwards.
     */
    public static FeedHandler newInstance(FeedConfig feedConfig, UnitManager unitManager,
            String appId, PrivacyPolicyManager privacyPolicyManager) {
        return new FeedHandler(feedConfig, unitManager, appId, privacyPolicyManager);
    }

    @Override
    public FeedHandler get() {
        // Construction comes first, so if the constructor writes any of the same fields, the
        // setters below replace those values. After get(), each field holds what its injected
        // provider returned.
        FeedHandler instance = newInstance(feedConfigProvider.get(), unitManagerProvider.get(), appIdProvider.get(), privacyPolicyManagerProvider.get());
        // The setters run in the same order as FeedHandler_MembersInjector.injectMembers. Config,
        // privacy policy manager, unit manager and app id are each resolved a second time here,
        // separately from the constructor lookups.
        FeedHandler_MembersInjector.injectFeedConfig(instance, injectedFeedConfigProvider.get());
        FeedHandler_MembersInjector.injectPrivacyPolicyManager(instance, injectedPrivacyPolicyManagerProvider.get());
        FeedHandler_MembersInjector.injectUnitManager(instance, injectedUnitManagerProvider.get());
        FeedHandler_MembersInjector.injectAppId(instance, injectedAppIdProvider.get());
        // Loader manager, total reward, preloader and families-policy use cases have no
        // constructor parameter in newInstance, so here they arrive only through injection.
        FeedHandler_MembersInjector.injectFeedItemLoaderManager(instance, feedItemLoaderManagerProvider.get());
        FeedHandler_MembersInjector.injectTotalRewardUseCase(instance, totalRewardUseCaseProvider.get());
        FeedHandler_MembersInjector.injectPreloaderUseCase(instance, preloaderUseCaseProvider.get());
        FeedHandler_MembersInjector.injectIsRestrictedByFamiliesPolicyUseCase(instance, isRestrictedByFamiliesPolicyUseCaseProvider.get());
        // The handler is returned only after all eight setters have run, so callers never see it
        // half-injected.
        return instance;
    }
}
