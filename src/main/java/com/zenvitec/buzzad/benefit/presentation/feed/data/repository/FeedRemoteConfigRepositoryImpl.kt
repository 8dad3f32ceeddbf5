package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigReadOnlyDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigWritableDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.dagger.base.qualifier.Local
import com.zenvitec.dagger.base.qualifier.Remote
import com.zenvitec.dagger.base.qualifier.UnitId
import io.reactivex.Single
import javax.inject.Inject

/** The kept layout while it is fresh; else the server's, which is then kept; else the default. */
internal class FeedRemoteConfigRepositoryImpl @Inject constructor(
    @UnitId private val unitId: String,
    @Local private val defaultDataSource: FeedRemoteConfigReadOnlyDataSource,
    private val cacheDataSource: FeedRemoteConfigWritableDataSource,
    @Remote private val remoteDataSource: FeedRemoteConfigReadOnlyDataSource,
) : FeedRemoteConfigRepository {
    override fun load(): Single<FeedRemoteConfigRecord> =
        cacheDataSource.load(unitId)
            .toMaybe()
            .onErrorComplete()
            .filter { !it.isOutdated }
            .switchIfEmpty(
                remoteDataSource.load().flatMap { record ->
                    cacheDataSource.save(unitId, record).onErrorComplete().andThen(Single.just(record))
                },
            )
            .onErrorResumeNext { error: Throwable ->
                BuzzLog.e("FeedRemoteConfigRepository", "The feed config of the server could not be had", error)
                defaultDataSource.load()
            }
}
