package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigDto
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedTabDto
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.dagger.base.qualifier.UnitId
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

internal interface FeedRemoteConfigReadOnlyDataSource {
    fun load(): Single<FeedRemoteConfigRecord>
}

internal interface FeedRemoteConfigWritableDataSource {
    fun load(unitId: String): Single<FeedRemoteConfigRecord>

    fun save(unitId: String, configRecord: FeedRemoteConfigRecord): Completable
}

/** The layout a feed has when the server's cannot be had: one tab with every ad and no filters. */
internal class FeedRemoteConfigDefaultDataSource @Inject constructor(
    @UnitId private val unitId: String,
) : FeedRemoteConfigReadOnlyDataSource {
    override fun load(): Single<FeedRemoteConfigRecord> = Single.just(
        FeedRemoteConfigRecord(
            unitId,
            FeedRemoteConfigDto(listOf(FeedTabDto("", false, null, null, null, null, false)), true),
            Long.MAX_VALUE,
        ),
    )
}
