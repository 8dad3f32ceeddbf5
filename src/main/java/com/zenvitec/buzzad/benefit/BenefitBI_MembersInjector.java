/*
 * Stores a Provider for BIFamiliesPolicyNetworkBlocker and, on each injectMembers call, fetches a
 * value from it and writes it into the BenefitBI instance's networkBlocker field. The static
 * injectNetworkBlocker writes that field directly with a value the caller already holds.
 */
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BenefitBI_MembersInjector implements MembersInjector<BenefitBI> {
    private final Provider<BIFamiliesPolicyNetworkBlocker> networkBlockerProvider;

    public BenefitBI_MembersInjector(
            Provider<BIFamiliesPolicyNetworkBlocker> networkBlockerProvider) {
        this.networkBlockerProvider = networkBlockerProvider;
    }

    public static MembersInjector<BenefitBI> create(
            Provider<BIFamiliesPolicyNetworkBlocker> networkBlockerProvider) {
        return new BenefitBI_MembersInjector(networkBlockerProvider);
    }

    @Override
    public void injectMembers(BenefitBI instance) {
        // get() is called on every injection, so each instance receives whatever the provider
        // returns at that moment.
        injectNetworkBlocker(instance, networkBlockerProvider.get());
    }

    public static void injectNetworkBlocker(BenefitBI instance,
            BIFamiliesPolicyNetworkBlocker networkBlocker) {
        instance.networkBlocker = networkBlocker;
    }
}
