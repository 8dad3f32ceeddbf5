/*
 * Creates FeedRemoteConfigRemoteDataSource objects for Dagger by resolving an app id, a Retrofit
 * client and a families-policy use case and passing them to the constructor. get() does three
 * provider lookups per call and returns a new object each time; newInstance does the same from
 * values the caller already has. No fields are set after construction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource;

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedRemoteConfigRemoteDataSource_Factory implements Factory<FeedRemoteConfigRemoteDataSource> {
    /**
     * A bare String provider. Which String binding it carries is fixed by whoever calls create or
     * the constructor.
     */
    private final Provider<String> appIdProvider;

    private final Provider<Retrofit> retrofitProvider;

    private final Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider;

    public FeedRemoteConfigRemoteDataSource_Factory(Provider<String> appIdProvider,
            Provider<Retrofit> retrofitProvider,
            Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
        this.appIdProvider = appIdProvider;
        this.retrofitProvider = retrofitProvider;
        this.isRestrictedByFamiliesPolicyUseCaseProvider = isRestrictedByFamiliesPolicyUseCaseProvider;
    }

    public static FeedRemoteConfigRemoteDataSource_Factory create(Provider<String> appIdProvider,
            Provider<Retrofit> retrofitProvider,
            Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
        return new FeedRemoteConfigRemoteDataSource_Factory(appIdProvider, retrofitProvider, isRestrictedByFamiliesPolicyUseCaseProvider);
    }

    public static FeedRemoteConfigRemoteDataSource newInstance(String appId, Retrofit retrofit,
            IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase) {
        // Every dependency goes through the constructor, so there is no second injection step as
        // there is for FeedHandler.
        return new FeedRemoteConfigRemoteDataSource(appId, retrofit, isRestrictedByFamiliesPolicyUseCase);
    }

    @Override
    public FeedRemoteConfigRemoteDataSource get() {
        // Lookups run in argument order: app id first, then Retrofit, then the use case.
        return newInstance(appIdProvider.get(), retrofitProvider.get(), isRestrictedByFamiliesPolicyUseCaseProvider.get());
    }
}
