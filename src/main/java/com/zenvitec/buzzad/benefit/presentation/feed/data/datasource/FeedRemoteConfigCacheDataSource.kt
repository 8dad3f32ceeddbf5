/*
 * Persists feed remote config records in `DataStore`, one entry per unit ID, under a key made of a
 * fixed prefix plus the unit ID. `load` and `save` do their work inside `Single.create` and
 * `Completable.create`. The store is therefore read or written only when the result is subscribed,
 * and every failure arrives as an error signal rather than a thrown exception.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.dagger.base.qualifier.UnitId

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

/**
 * Feed Config Data Source.
 * It loads the saved [FeedRemoteConfigRecord] and saves the [FeedRemoteConfigRecord].
 */
@BuzzAdBenefitScope
internal class FeedRemoteConfigCacheDataSource @Inject constructor(
    private val dataStore: DataStore,
) : FeedRemoteConfigWritableDataSource {
    override fun load(@UnitId unitId: String): Single<FeedRemoteConfigRecord> {
        return Single.create<FeedRemoteConfigRecord> { emitter ->
            val key = buildKey(unitId)
            val record = dataStore.get(key, FeedRemoteConfigRecord::class.java)
            // When there is no stored entry for the key, the result is an error, never an empty
            // success.
            if (record == null) {
                emitter.tryOnError(Throwable("There is no config for the unit ID"))
            } else {
                emitter.onSuccess(record)
            }
        }
    }

    override fun save(@UnitId unitId: String, configRecord: FeedRemoteConfigRecord): Completable {
        return Completable.create { emitter ->
            if (configRecord.isOutdated) {
                emitter.tryOnError(Throwable("The configRecord is outdated"))
            } else {
                // A false result from `DataStore.set` becomes an error; only a true result
                // completes.
                if (dataStore.set(buildKey(unitId), configRecord)) {
                    emitter.onComplete()
                } else {
                    emitter.tryOnError(Throwable("It is failed to save the configRecord"))
                }
            }
        }
    }

    private fun buildKey(@UnitId unitId: String): String {
        // For unit ID "abc", the key is the `BASE_KEY` prefix followed directly by "abc", with no
        // separator.
        return "$BASE_KEY$unitId"
    }

    companion object {
        private const val BASE_KEY = "com.zenvitec.buzzad.benefit.feed.FEED_REMOTE_CONFIG_"
    }
}
