package com.zenvitec.lib.session.data.source

import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi
import com.zenvitec.lib.session.ParamsBuilder
import com.zenvitec.lib.session.SessionMapper
import com.zenvitec.lib.session.SessionRequestMapper
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache
import com.zenvitec.lib.session.domain.model.Session
import io.reactivex.Single

class SessionCacheDataSource(private val cache: SessionSharedPreferenceCache) {
    fun get(userId: String): Session? = cache.get(userId)
    fun save(session: Session) = cache.put(session)
    fun clear() = cache.clear()
}

class SessionRemoteDataSource(
    private val api: SessionServiceApi,
    private val mapper: SessionMapper,
    private val requestMapper: SessionRequestMapper,
    private val paramsBuilder: ParamsBuilder,
) {
    fun requestSession(appId: String, profile: UserProfileInternal): Single<Session> =
        api.createSession(paramsBuilder.build(requestMapper.transform(appId, profile))).map { mapper.transform(it) }
}
