/*
 * Stores events locally first, then periodically uploads them to a remote source and deletes the
 * ones the remote returns. Each successful local save in saveEvent pushes a signal into a
 * processor, and the pipeline built at construction batches those signals before paging local
 * events to the remote. Local writes and deletes share one single-thread executor, and the sync
 * chain swallows every error.
 */
package com.zenvitec.bi.data.repository.event

import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.data.repository.event.remote.NetworkBlocker
import com.zenvitec.bi.domain.EventsRepository
import com.zenvitec.bi.entity.Event
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class EventsDataRepository(
    private val localDataSource: EventsDataSource,
    private val remoteDataSource: EventsDataSource,
    private val eventDataMapper: EventDataEntityMapper,
    private val appInfoHolder: AppInfoHolder,
    private val instanceName: String,
    private val networkBlocker: NetworkBlocker,
) : EventsRepository {

    /**
     * Serialized because onNext is called from the executor thread after each save, and Reactive
     * Streams requires signals to arrive one at a time.
     */
    private val eventProcessor: FlowableProcessor<EventType> =
        PublishProcessor.create<EventType>().toSerialized()

    enum class EventType {
        SaveEvent,
    }

    private val executor = Executors.newFixedThreadPool(1)

    /**
     * Built during construction, so eventProcessor and executor must be declared above this field,
     * or they would still be null here.
     */
    private var syncSubscription: Disposable = subscribeEvents(getSyncPeriod())

    private fun subscribeEvents(period: Long): Disposable {
        // buffer emits every period milliseconds, even as an empty list, or as soon as 500 signals
        // collect. So a sync pass runs at least once per period unless the network is blocked.
        val remote = eventProcessor
            .buffer(period, TimeUnit.MILLISECONDS, 500)
            .filter { !networkBlocker.isBlocked() }
            .flatMapSingle { localDataSource.staleEventsCount }
            .map { deleteStaleEvent(it) }
            .flatMapSingle {
                localDataSource.eventsCount
                    .onErrorReturn { 0 }
            }
            .filter { it > 0 }
            .flatMap {
                // A count of 250 with a limit of 100 gives range(0, 3), which is three
                // fetch-and-upload rounds.
                Flowable.range(0, it / localDataSource.eventQueryLimit + 1)
            }
            .flatMapSingle {
                localDataSource.events
                    .onErrorReturn { emptyList() }
            }
            .flatMapSingle { remoteDataSource.saveEvents(it).onErrorReturn { emptyList() } }
            .observeOn(Schedulers.from(executor))
            .flatMapCompletable { localDataSource.deleteEvents(it).onErrorComplete() }
            .subscribe({}, {})

        return remote
    }

    fun deleteStaleEvent(staleEventsCount: Int) {
        // Rounds up: 250 stale events with a limit of 100 gives 2 plus 1, so three
        // deleteStaleEvents calls, and 0 gives none. These calls run on their own subscription.
        val interval: Int = staleEventsCount / localDataSource.eventQueryLimit
        val remainder: Int = if (staleEventsCount % localDataSource.eventQueryLimit != 0) {
            1
        } else {
            0
        }
        Flowable.range(0, interval + remainder)
            .flatMapCompletable {
                localDataSource.deleteStaleEvents()
            }
            .subscribe({}, {})
    }

    override fun saveEvent(event: Event) {
        eventDataMapper.transform(event)?.also { eventData ->
            localDataSource.saveEvents(setOf(eventData))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(
                    {
                        eventProcessor.onNext(EventType.SaveEvent)
                    },
                    {
                        BuzzLog.w(
                            TAG,
                            "Failed to save the event.",
                            it
                        )
                    }
                )
        }
    }

    private fun getSyncPeriod(): Long {
         // The period is multiplied by 1000 and clamped to 10–180 minutes, so 30 becomes 600000. A
         // missing appInfo or period uses DEFAULT_SYNC_PERIOD instead.
         return appInfoHolder.appInfo?.period?.times(1000L)?.coerceIn(10 * 60_000L, 180 * 60_000L) ?: DEFAULT_SYNC_PERIOD
    }

    companion object {
        // Period for synchronize events in local dataSource and remote dataSource. The default Period is 10 minutes. (in milliseconds)
        const val DEFAULT_SYNC_PERIOD: Long = 10 * 60 * 1000

        private const val TAG = "EventsDataRepository"
    }
}
