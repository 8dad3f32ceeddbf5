package com.zenvitec.buzzad.benefit.presentation.feed.domain.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import io.reactivex.Single

internal interface FeedRemoteConfigRepository {
    fun load(): Single<FeedRemoteConfigRecord>
}
