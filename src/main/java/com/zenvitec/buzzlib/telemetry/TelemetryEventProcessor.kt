/*
 * Saves telemetry events and sends the stored batch once 1000 saves have been counted or ten
 * minutes have passed since the last send. Every coroutine here runs on one single-thread
 * dispatcher, so the counter, flush time and error flag are only read and written from that
 * thread. The init block starts one coroutine that runs a cleanup-and-send pass and then collects
 * save signals from a shared flow. The collector decides on each signal whether to flush.
 */
package com.zenvitec.buzzlib.telemetry

import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent
import com.zenvitec.buzzlib.telemetry.domain.usecase.CleanupStaleEventsUseCase
import com.zenvitec.buzzlib.telemetry.domain.usecase.SaveTelemetryEventUseCase
import com.zenvitec.buzzlib.telemetry.domain.usecase.SendTelemetryEventsUseCase
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class TelemetryEventProcessor(
    private val cleanupStaleEventsUseCase: CleanupStaleEventsUseCase,
    private val sendEventsUseCase: SendTelemetryEventsUseCase,
    private val saveEventUseCase: SaveTelemetryEventUseCase,
) {
    /**
     * Carries one Unit per successful save. With no replay or buffer, an emission made while the
     * collector isn't subscribed is dropped and never counted.
     */
    private val eventFlow = MutableSharedFlow<Unit>()
    /**
     * One thread serves the collector and every save coroutine, so the mutable fields below are
     * touched only from that thread.
     */
    private val dispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private var eventCount = 0
    private var lastFlushTime = System.currentTimeMillis()
    /**
     * Set after the first failed save so that a run of failures logs once. A successful save
     * clears it.
     */
    private var saveErrorLogged = false

    init {
        val coroutineScope = CoroutineScope(dispatcher)
        // Collecting a shared flow never completes normally, so this coroutine lives on. An
        // exception ends collection, and later saves then trigger no sends.
        coroutineScope.launch {
            try {
                collectEvents()
            } catch (e: Exception) {
                BuzzLog.e(TAG, "subscribeEventProcessor error: $e")
            }
        }
    }

    internal suspend fun processEvents() {
        try {
            cleanupStaleEventsUseCase()
            // Send failures come back both as a failed Result and as thrown exceptions. Each is
            // logged and swallowed so the collector keeps running.
            val result = sendEventsUseCase()
            if (result.isFailure) {
                BuzzLog.e(TAG, "Failed to send telemetry events: ${result.exceptionOrNull()}")
            }
        } catch (e: Exception) {
            BuzzLog.e(TAG, "processEvents error: $e")
        }
    }

    private suspend fun collectEvents() {
        // This first pass sends whatever is already stored before any new event is counted.
        processEvents()
        eventFlow.collect(EventFlowCollector())
    }

    fun saveEvent(event: TelemetryEvent) {
        val coroutineScope = CoroutineScope(dispatcher)
        coroutineScope.launch {
            try {
                saveEventUseCase(event)
                saveErrorLogged = false
                // Emitted only after the save returns, so failed saves never count toward a flush.
                eventFlow.emit(Unit)
            } catch (e: Exception) {
                if (!saveErrorLogged) {
                    saveErrorLogged = true
                    BuzzLog.e(TAG, "saveEvent error: $e")
                }
            }
        }
    }

    private inner class EventFlowCollector : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            flushIfDue(value)
        }

        // Sends once enough events have piled up or enough time has passed since the last send.
        private suspend fun flushIfDue(value: Unit) {
            // The period is checked only when an event arrives, so with no new events nothing is
            // sent however long it has been. For example, the 1000th event after a flush triggers
            // a send, as does any event arriving 600000 ms or more after lastFlushTime.
            eventCount++
            if (eventCount >= MAX_EVENTS_SIZE || System.currentTimeMillis() - lastFlushTime >= SEND_PERIOD_MILLIS) {
                processEvents()
                // The counter and timer reset even if the send failed, since processEvents
                // swallows errors. The next attempt waits for another full batch or period.
                eventCount = 0
                lastFlushTime = System.currentTimeMillis()
            }
        }
    }

    companion object {
        private const val TAG = "TelemetryEventProcessor"
        /**
         * 10 * 60 * 1000 = 600000 ms, ten minutes.
         */
        internal const val SEND_PERIOD_MILLIS = 1000 * 60 * 10L
        internal const val MAX_EVENTS_SIZE = 1000
    }
}
