/*
 * Fills four fields of a BuzzAdBenefit instance: error tracker, privacy policy manager, external
 * profile use case and remote config service. The constructor and create only store the providers,
 * so nothing is resolved until injectMembers runs. injectMembers calls get() on each provider in
 * turn and passes the result to the matching static inject method. Those static methods are plain
 * field writes, so each can also be used alone to set one dependency without going through a
 * provider.
 */
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.lib.errortracker.BuzzErrorTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuzzAdBenefit_MembersInjector implements MembersInjector<BuzzAdBenefit> {
    private final Provider<BuzzErrorTracker> errorTrackerProvider;

    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    private final Provider<GetExternalProfileUseCase> externalProfileUseCaseProvider;

    private final Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider;

    /**
     * Only keeps references; building the injector does not call any provider or create any
     * dependency.
     */
    public BuzzAdBenefit_MembersInjector(Provider<BuzzErrorTracker> errorTrackerProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<GetExternalProfileUseCase> externalProfileUseCaseProvider,
            Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
        this.errorTrackerProvider = errorTrackerProvider;
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.externalProfileUseCaseProvider = externalProfileUseCaseProvider;
        this.remoteConfigServiceProvider = remoteConfigServiceProvider;
    }

    public static MembersInjector<BuzzAdBenefit> create(
            Provider<BuzzErrorTracker> errorTrackerProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<GetExternalProfileUseCase> externalProfileUseCaseProvider,
            Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
        return new BuzzAdBenefit_MembersInjector(errorTrackerProvider, privacyPolicyManagerProvider, externalProfileUseCaseProvider, remoteConfigServiceProvider);
    }

    @Override
    public void injectMembers(BuzzAdBenefit instance) {
        // Fields are set in this fixed order with one get() each; if a provider throws, the
        // exception propagates and every field after it stays unassigned on the instance.
        injectErrorTracker(instance, errorTrackerProvider.get());
        injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
        injectGetExternalProfileUseCase(instance, externalProfileUseCaseProvider.get());
        injectBuzzAdBenefitRemoteConfigService(instance, remoteConfigServiceProvider.get());
    }

    /**
     * No null check is made, so a null argument is stored as is. The field must be accessible from
     * this package for the direct write to compile.
     */
    public static void injectErrorTracker(BuzzAdBenefit instance, BuzzErrorTracker errorTracker) {
        instance.errorTracker = errorTracker;
    }

    public static void injectPrivacyPolicyManager(BuzzAdBenefit instance,
            PrivacyPolicyManager privacyPolicyManager) {
        instance.privacyPolicyManager = privacyPolicyManager;
    }

    public static void injectGetExternalProfileUseCase(BuzzAdBenefit instance,
            GetExternalProfileUseCase getExternalProfileUseCase) {
        instance.getExternalProfileUseCase = getExternalProfileUseCase;
    }

    public static void injectBuzzAdBenefitRemoteConfigService(BuzzAdBenefit instance,
            BuzzAdBenefitRemoteConfigService remoteConfigService) {
        instance.buzzAdBenefitRemoteConfigService = remoteConfigService;
    }
}
