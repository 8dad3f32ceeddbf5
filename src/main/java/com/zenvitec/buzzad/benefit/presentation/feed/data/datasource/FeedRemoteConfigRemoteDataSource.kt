/*
 * Fetches the feed remote config for the injected unit ID through a Retrofit-built
 * `FeedRemoteConfigApi` and wraps the response in a `FeedRemoteConfigRecord`. When the
 * families-policy use case reports a restriction, no request is made and an error Single is
 * returned instead. The request is subscribed on the io scheduler, and its result is delivered on
 * the Android main thread.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigResponse
import com.zenvitec.buzzad.benefit.presentation.feed.data.network.FeedRemoteConfigApi
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.dagger.base.qualifier.UnitId

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Retrofit

/**
 * Feed Config Data Source.
 * It loads configs from the server and returns [FeedRemoteConfigRecord].
 */
internal class FeedRemoteConfigRemoteDataSource @Inject constructor(
    @UnitId private val unitId: String,
    private val retrofit: Retrofit,
    private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
) : FeedRemoteConfigReadOnlyDataSource {
    override fun load(): Single<FeedRemoteConfigRecord> {
        // The policy is checked on every call to `load`, not once at construction, so a change in
        // the policy result applies to the next load.
        if (isRestrictedByFamiliesPolicyUseCase()) {
            return Single.error(
                Throwable("[GOOGLE_AGE_POLICY] FeedRemoteConfig is unavailable because families policy mode is enabled and the user is a child."),
            )
        }
        // A new API proxy is created on each call. The record keeps the unit ID plus the
        // response's `config` and `expiresAt` values.
        return retrofit.create(FeedRemoteConfigApi::class.java)
            .requestConfig(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { feedRemoteConfigResponse: FeedRemoteConfigResponse ->
                Single.just(FeedRemoteConfigRecord(unitId, feedRemoteConfigResponse.config, feedRemoteConfigResponse.expiresAt))
            }
    }

    companion object
}
