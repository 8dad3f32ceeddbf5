package com.zenvitec.lib.session.data.repository

import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.lib.session.data.source.SessionCacheDataSource
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource
import com.zenvitec.lib.session.domain.model.Session
import io.reactivex.Single

class SessionRepositoryImpl(
    private val cache: SessionCacheDataSource,
    private val remote: SessionRemoteDataSource,
) {
    /** A fresh session from the server, kept in the cache for the user. */
    fun getSession(appId: String, profile: UserProfileInternal): Single<Session> =
        remote.requestSession(appId, profile).doOnSuccess { cache.save(it) }

    fun clear() = cache.clear()
}
