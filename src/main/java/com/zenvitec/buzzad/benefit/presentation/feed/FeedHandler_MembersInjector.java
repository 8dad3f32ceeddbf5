/*
 * Sets eight dependency fields on a FeedHandler that already exists. This happens either through
 * injectMembers with stored providers, or through the static setters, which
 * FeedHandler_Factory.get() calls right after construction. injectMembers asks each provider once
 * per call and passes the value to the matching setter in a fixed order. The setters write fields
 * directly and keep no state, so no injector instance is needed to use them.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.PreloaderUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedHandler_MembersInjector implements MembersInjector<FeedHandler> {
    /**
     * Providers are kept, not values, so each injectMembers call looks each dependency up again.
     * Whether the result is new or shared is decided by the binding.
     */
    private final Provider<FeedConfig> feedConfigProvider;

    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    private final Provider<UnitManager> unitManagerProvider;

    private final Provider<String> appIdProvider;

    private final Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

    private final Provider<TotalRewardUseCase> totalRewardUseCaseProvider;

    private final Provider<PreloaderUseCase> preloaderUseCaseProvider;

    private final Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider;

    /**
     * Only stores the providers, so nothing is resolved when the injector is built.
     */
    public FeedHandler_MembersInjector(Provider<FeedConfig> feedConfigProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<UnitManager> unitManagerProvider, Provider<String> appIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider,
            Provider<PreloaderUseCase> preloaderUseCaseProvider,
            Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
        this.feedConfigProvider = feedConfigProvider;
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.unitManagerProvider = unitManagerProvider;
        this.appIdProvider = appIdProvider;
        this.feedItemLoaderManagerProvider = feedItemLoaderManagerProvider;
        this.totalRewardUseCaseProvider = totalRewardUseCaseProvider;
        this.preloaderUseCaseProvider = preloaderUseCaseProvider;
        this.isRestrictedByFamiliesPolicyUseCaseProvider = isRestrictedByFamiliesPolicyUseCaseProvider;
    }

    /**
     * Static entry point that builds the injector from providers in the constructor's argument
     * order.
     */
    public static MembersInjector<FeedHandler> create(Provider<FeedConfig> feedConfigProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<UnitManager> unitManagerProvider, Provider<String> appIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider,
            Provider<PreloaderUseCase> preloaderUseCaseProvider,
            Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
        return new FeedHandler_MembersInjector(feedConfigProvider, privacyPolicyManagerProvider, unitManagerProvider, appIdProvider, feedItemLoaderManagerProvider, totalRewardUseCaseProvider, preloaderUseCaseProvider, isRestrictedByFamiliesPolicyUseCaseProvider);
    }

    @Override
    public void injectMembers(FeedHandler instance) {
        // Order matches the setter sequence in FeedHandler_Factory.get(). Each provider is asked
        // once per call, and a null result is stored without any check.
        injectFeedConfig(instance, feedConfigProvider.get());
        injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
        injectUnitManager(instance, unitManagerProvider.get());
        injectAppId(instance, appIdProvider.get());
        injectFeedItemLoaderManager(instance, feedItemLoaderManagerProvider.get());
        injectTotalRewardUseCase(instance, totalRewardUseCaseProvider.get());
        injectPreloaderUseCase(instance, preloaderUseCaseProvider.get());
        injectIsRestrictedByFamiliesPolicyUseCase(instance, isRestrictedByFamiliesPolicyUseCaseProvider.get());
    }

    public static void injectFeedConfig(FeedHandler instance, FeedConfig feedConfig) {
        // Writes the field directly, so FeedHandler's injected fields must stay non-private and
        // reachable from this package. Otherwise both this class and FeedHandler_Factory stop
        // compiling.
        instance.feedConfig = feedConfig;
    }

    public static void injectPrivacyPolicyManager(FeedHandler instance,
            PrivacyPolicyManager privacyPolicyManager) {
        instance.privacyPolicyManager = privacyPolicyManager;
    }

    public static void injectUnitManager(FeedHandler instance, UnitManager unitManager) {
        instance.unitManager = unitManager;
    }

    /**
     * The qualifier records that this field takes the app id String binding and not another
     * String.
     */
    @AppId
    public static void injectAppId(FeedHandler instance, String appId) {
        instance.appId = appId;
    }

    public static void injectFeedItemLoaderManager(FeedHandler instance,
            FeedItemLoaderManager feedItemLoaderManager) {
        // Any value already in the field is simply replaced. Calling a setter twice keeps the
        // later value.
        instance.feedItemLoaderManager = feedItemLoaderManager;
    }

    public static void injectTotalRewardUseCase(FeedHandler instance,
            TotalRewardUseCase totalRewardUseCase) {
        instance.totalRewardUseCase = totalRewardUseCase;
    }

    public static void injectPreloaderUseCase(FeedHandler instance,
            PreloaderUseCase preloaderUseCase) {
        instance.preloaderUseCase = preloaderUseCase;
    }

    public static void injectIsRestrictedByFamiliesPolicyUseCase(FeedHandler instance,
            IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase) {
        instance.isRestrictedByFamiliesPolicyUseCase = isRestrictedByFamiliesPolicyUseCase;
    }
}
