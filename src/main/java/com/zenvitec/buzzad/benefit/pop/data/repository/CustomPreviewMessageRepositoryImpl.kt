/*
 * Decides whether a custom preview message may be shown, and keeps the persisted counters and
 * timestamps behind that decision. fetchConfig only passes a remotely fetched config to the
 * listener and stamps the update time. Storing it goes through saveConfig into the local data
 * source, which every later read of the config and its fields reloads from. Impressions and clicks
 * are counted per day and in total in the state data source, and each increment stamps a
 * frequency-capping time that resetFrequencyCappingCountIfNeeded compares with today to clear the
 * daily counts. canShowCustomPreviewMessage combines the remote enable flag, the UTC date period,
 * the daily time window and the four caps.
 */
package com.zenvitec.buzzad.benefit.pop.data.repository

import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.di.LocalDataSource
import com.zenvitec.buzzad.benefit.pop.di.RemoteDataSource
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.zenvitec.buzzlib.logger.BuzzLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class CustomPreviewMessageRepositoryImpl @Inject constructor(
    @RemoteDataSource private val remoteConfigDataSource: CustomPreviewMessageConfigDataSource,
    private val stateDataSource: CustomPreviewMessageStateDataSource,
    @LocalDataSource private val localConfigDataSource: CustomPreviewMessageConfigDataSource,
    private val popRemoteConfig: PopRemoteConfig,
) : CustomPreviewMessageRepository {
    private val logTag: String = "CPMRepository"
    /**
     * Evaluated on every access, so shouldUpdate and fetchConfig see the clock at the moment they
     * run.
     */
    val currentTime: Long
        get() = System.currentTimeMillis()

    /**
     * 6 * 3600 * 1000 = 21,600,000 ms, which still fits in an Int before the conversion to Long.
     */
    @VisibleForTesting
    val updateThreshold: Long = (6 * 3600 * 1000).toLong() // 6 hours

    /**
     * Bumps both click counters, then stamps the current time so
     * resetFrequencyCappingCountIfNeeded can later tell whether today's counts belong to an
     * earlier day.
     */
    override fun increaseClickCount() {
        BuzzLog.d(logTag, "increaseClickCount")
        increaseDailyClickCount()
        increaseTotalClickCount()
        updateLastFrequencyCappingUpdatedTime()
    }

    /**
     * Read-modify-write through the state data source; a stored 2 becomes 3.
     */
    override fun increaseDailyClickCount() {
        val dailyClickCount = loadDailyClickCount()
        stateDataSource.saveDailyClickCount(dailyClickCount + 1)
    }

    override fun increaseDailyImpressionCount() {
        val dipu = loadDailyImpressionCount()
        stateDataSource.saveDailyImpressionCount(dipu + 1)
    }

    override fun increaseImpressionCount() {
        BuzzLog.d(logTag, "increaseImpressionCount")
        increaseDailyImpressionCount()
        increaseTotalImpressionCount()
        updateLastFrequencyCappingUpdatedTime()
    }

    override fun increaseTotalClickCount() {
        val totalClickCount = loadTotalClickCount()
        stateDataSource.saveTotalClickCount(totalClickCount + 1)
    }

    override fun increaseTotalImpressionCount() {
        val totalimpressionCount = loadTotalImpressionCount()
        stateDataSource.saveTotalImpressionCount(totalimpressionCount + 1)
    }

    /**
     * A missing config or a dipu of 0 makes the cap 0, so the cap counts as exceeded at any count.
     * The check uses <=, so reaching the cap already blocks: dipu 3 with 3 impressions today is
     * exceeded.
     */
    @VisibleForTesting
    fun isDailyImpressionExceeded(): Boolean {
        return (
                (customPreviewMessageConfig?.dipu ?: 0L) <=
                        loadDailyImpressionCount()
                )
    }

    /**
     * Same rule as isDailyImpressionExceeded, comparing dcpu against today's clicks.
     */
    @VisibleForTesting
    fun isDailyClickExceeded(): Boolean {
        return (
                (customPreviewMessageConfig?.dcpu ?: 0L) <=
                        loadDailyClickCount()
                )
    }

    @VisibleForTesting
    fun isImpressionExceeded(): Boolean {
        return (
                isDailyImpressionExceeded() || isTotalImpressionExceeded()
                )
    }

    /**
     * Same rule, comparing tcpu against the click count accumulated since the last full reset.
     */
    @VisibleForTesting
    fun isTotalClickExceeded(): Boolean {
        return (
                (customPreviewMessageConfig?.tcpu ?: 0L) <=
                        loadTotalClickCount()
                )
    }

    /**
     * Same rule, comparing tipu against the total impression count.
     */
    @VisibleForTesting
    fun isTotalImpressionExceeded(): Boolean {
        return (
                (customPreviewMessageConfig?.tipu ?: 0L) <=
                        loadTotalImpressionCount()
                )
    }

    /**
     * Reads only the local copy; the remote source is touched only by fetchConfig.
     */
    override fun loadConfig(): CustomPreviewMessageConfig? {
        return localConfigDataSource.loadConfig()
    }

    override fun loadDailyClickCount(): Long {
        return stateDataSource.loadDailyClickCount()
    }

    override fun loadDailyImpressionCount(): Long {
        return stateDataSource.loadDailyImpressionCount()
    }

    override fun loadLastFrequencyCappingUpdatedTime(): Long {
        return stateDataSource.loadLastFrequencyCappingUpdatedTime()
    }

    override fun loadLastShownTime(): Long {
        return stateDataSource.loadLastShownTime()
    }

    override fun loadLastUpdatedTime(): Long {
        return stateDataSource.loadLastUpdatedTime()
    }

    override fun loadTotalClickCount(): Long {
        return stateDataSource.loadTotalClickCount()
    }

    override fun loadTotalImpressionCount(): Long {
        return stateDataSource.loadTotalImpressionCount()
    }

    override fun resetDailyClickCount() {
        stateDataSource.saveDailyClickCount(0)
    }

    /**
     * Zeroing the timestamp makes resetFrequencyCappingCountIfNeeded return early until the next
     * impression or click stamps it again.
     */
    override fun resetDailyFrequencyCappingCount() {
        BuzzLog.d(logTag, "resetDailyFrequencyCappingCount")
        resetDailyImpressionCount()
        resetDailyClickCount()
        resetLastFrequencyCappingUpdatedTime()
    }

    override fun resetDailyImpressionCount() {
        stateDataSource.saveDailyImpressionCount(0)
    }

    /**
     * Clears daily and total counters alike; saveConfig uses this when the stored config is
     * removed or its id changes.
     */
    override fun resetFrequencyCappingCount() {
        BuzzLog.d(logTag, "resetFrequencyCappingCount")
        resetDailyImpressionCount()
        resetTotalImpressionCount()
        resetDailyClickCount()
        resetTotalClickCount()
        resetLastFrequencyCappingUpdatedTime()
    }

    /**
     * A stored 0 means nothing was counted since the last reset, so there is nothing to clear.
     * Calendars use the device's default time zone, so the day boundary is local: a stamp at 23:50
     * followed by a call at 00:10 resets the daily counts.
     */
    override fun resetFrequencyCappingCountIfNeeded() {
        val lastFrequencyCappingUpdatedTime = loadLastFrequencyCappingUpdatedTime()
        if (lastFrequencyCappingUpdatedTime == 0L) {
            return
        }

        val lastFrequencyCappingUpdatedDate = Calendar.getInstance()
        lastFrequencyCappingUpdatedDate.setTimeInMillis(lastFrequencyCappingUpdatedTime)
        val today = Calendar.getInstance()
        today.setTimeInMillis(System.currentTimeMillis())
        // Both fields are compared because DAY_OF_YEAR repeats every year.
        val isSameDay =
            lastFrequencyCappingUpdatedDate[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR] && lastFrequencyCappingUpdatedDate[Calendar.YEAR] == today[Calendar.YEAR]
        if (!isSameDay) {
            resetDailyFrequencyCappingCount()
        }
    }

    override fun resetLastFrequencyCappingUpdatedTime() {
        stateDataSource.saveLastFrequencyCappingUpdatedTime(0)
    }

    override fun resetTotalClickCount() {
        stateDataSource.saveTotalClickCount(0)
    }

    override fun resetTotalImpressionCount() {
        stateDataSource.saveTotalImpressionCount(0)
    }

    /**
     * A null config deletes the stored one and clears every counter. Otherwise the counters
     * survive only if the new config keeps the previous id.
     */
    override fun saveConfig(config: CustomPreviewMessageConfig?) {
        if (config == null) {
            localConfigDataSource.deleteConfig()
            resetFrequencyCappingCount()
        } else {
            // Must be read before saving, because customPreviewMessageConfig reloads from the same
            // local source and would otherwise return the new id.
            val oldId: Long? = customPreviewMessageConfig?.id
            localConfigDataSource.saveConfig(config)
            val newId: Long = config.id

            if (oldId == null || oldId != newId) {
                resetFrequencyCappingCount()
            }
        }
    }

    override fun saveLastShownTime(time: Long) {
        stateDataSource.saveLastShownTime(time)
    }

    override fun saveLastUpdatedTime(time: Long) {
        stateDataSource.saveLastUpdatedTime(time)
    }

    /**
     * A disabled remote flag always blocks updates. A stored -1 means no fetch has succeeded yet,
     * so it forces an update. Otherwise the stamp must be positive and older than six hours: 7 h
     * ago gives 25,200,000 > 21,600,000, so the result is true. A stored 0 yields false.
     */
    override fun shouldUpdate(): Boolean {
        if (!popRemoteConfig.getCustomPreviewMessageEnabled()) {
            return false
        }
        val lastUpdatedTime = loadLastUpdatedTime()
        if (lastUpdatedTime == -1L) {
            return true
        }

        return lastUpdatedTime > 0 && currentTime - lastUpdatedTime > updateThreshold
    }

    override fun updateLastFrequencyCappingUpdatedTime() {
        stateDataSource.saveLastFrequencyCappingUpdatedTime(System.currentTimeMillis())
    }

    /**
     * Parses startDate and endDate as UTC instants with a literal Z. It then widens them to whole
     * days in the default time zone: start goes to 00:00:00 of its day, end to 23:59:59 of its
     * day. Any parse failure or exception returns false.
     */
    @VisibleForTesting
    fun isValidPeriod(timestampInMillis: Long, config: CustomPreviewMessageConfig): Boolean {
        try {
            val format = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.getDefault(),
            )
            format.timeZone = TimeZone.getTimeZone("UTC")
            val startDate = format.parse(config.startDate)
            val endDate = format.parse(config.endDate)

            if (startDate != null && endDate != null) {
                val startCalendar = Calendar.getInstance()
                startCalendar.time = startDate
                startCalendar[Calendar.HOUR_OF_DAY] = 0
                startCalendar[Calendar.MINUTE] = 0
                startCalendar[Calendar.SECOND] = 0

                val endCalendar = Calendar.getInstance()
                endCalendar.time = endDate
                // Subtracting a second first means an end instant falling exactly on local
                // midnight is treated as the end of the previous day, not the whole next day.
                endCalendar.add(Calendar.SECOND, -1)
                endCalendar[Calendar.HOUR_OF_DAY] = 23
                endCalendar[Calendar.MINUTE] = 59
                endCalendar[Calendar.SECOND] = 59

                val timestampCalendar = Calendar.getInstance()
                timestampCalendar.timeInMillis = timestampInMillis

                // Both comparisons are strict, so a timestamp exactly equal to the widened start
                // or end is rejected.
                val isValid = timestampCalendar.after(startCalendar) && timestampCalendar.before(endCalendar)

                BuzzLog.d(logTag, "isValidPeriod = $isValid")

                return isValid
            }
        } catch (e: Exception) {
        }

        return false
    }

    override fun isValidPeriodAndTime(timestampInMillis: Long, config: CustomPreviewMessageConfig): Boolean {
        return isValidPeriod(timestampInMillis, config) && isValidTime(timestampInMillis, config)
    }

    /**
     * Parses HH:mm strings with a UTC formatter, then reads the hour and minute back through
     * default-zone calendars. It reduces them and the timestamp to minutes of the day. Parse
     * failure or exception returns false.
     */
    @VisibleForTesting
    fun isValidTime(timestampInMillis: Long, config: CustomPreviewMessageConfig): Boolean {
        try {
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("UTC")
            val startTime = format.parse(config.startTime)
            val endTime = format.parse(config.endTime)

            if (startTime != null && endTime != null) {
                val startCalendar = Calendar.getInstance()
                startCalendar.time = startTime

                val endCalendar = Calendar.getInstance()
                endCalendar.time = endTime

                val timestampCalendar = Calendar.getInstance()
                timestampCalendar.timeInMillis = timestampInMillis

                val startMinutes =
                    startCalendar[Calendar.HOUR_OF_DAY] * 60 +
                        startCalendar[Calendar.MINUTE]
                val endMinutes = endCalendar[Calendar.HOUR_OF_DAY] * 60 + endCalendar[Calendar.MINUTE]
                val timestampMinutes =
                    timestampCalendar[Calendar.HOUR_OF_DAY] * 60 +
                        timestampCalendar[Calendar.MINUTE]

                // When start is after end, the window wraps past midnight: start 22:00 (1320) and
                // end 06:00 (360) accept 03:00 (180) and reject 12:00 (720). The endpoints are
                // inclusive in the plain case but rejected in the wrapped case, since 1320 and 360
                // both fall in the outside range.
                val isOutsideStartAndEndTime = if (startMinutes <= endMinutes) {
                    (timestampMinutes < startMinutes || timestampMinutes > endMinutes)
                } else {
                    (timestampMinutes <= startMinutes && timestampMinutes >= endMinutes)
                }

                BuzzLog.d(logTag, "isValidTime = ${!isOutsideStartAndEndTime}")
                return !isOutsideStartAndEndTime
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Returns false when the feature is disabled or no config is stored. Each access to
     * customPreviewMessageConfig reloads it from local storage, and the log line reads all four
     * counters again.
     */
    override fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean {
        if (!popRemoteConfig.getCustomPreviewMessageEnabled()) {
            return false
        }

        var isValid = false
        customPreviewMessageConfig?.let {
            isValid = isValidPeriodAndTime(timestampInMillis, it) &&
                isValidFrequencyCapping()
            BuzzLog.d(
                logTag,
                "dipu = ${loadDailyImpressionCount()}/${it.dipu}, tipu = ${loadTotalImpressionCount()}/${it.tipu}, dcpu = ${loadDailyClickCount()}/${it.dcpu}, tcpu = ${loadTotalClickCount()}/${it.tcpu}",
            )
        }

        BuzzLog.d(logTag, "canShowCustomPreviewMessage = $isValid")
        return isValid
    }

    /**
     * True only when none of the four caps has been reached.
     */
    fun isValidFrequencyCapping(): Boolean {
        return !isImpressionExceeded() && !isClickExceed()
    }

    @VisibleForTesting
    fun isClickExceed(): Boolean {
        return isDailyClickExceeded() || isTotalClickExceeded()
    }

    /**
     * On failure the listener is not notified and the last-updated time is not saved, so
     * shouldUpdate keeps its earlier answer. On success, including a null config, the listener
     * runs before the time is stamped.
     */
    override fun fetchConfig(
        unitId: String,
        listener: CustomPreviewMessageRepository.OnFetchedListener,
    ) {
        remoteConfigDataSource.fetchConfig(unitId, object : CustomPreviewMessageConfigDataSource.OnFetchedListener {
            override fun onFail() {
                BuzzLog.d(logTag, "Fetch previewConfig failure")
            }

            override fun onSuccess(config: CustomPreviewMessageConfig?) {
                BuzzLog.d(logTag, "Fetch previewConfig success $config")
                listener.onSuccess(config)
                stateDataSource.saveLastUpdatedTime(currentTime)
            }
        })
    }

    /**
     * Not cached; every read goes to localConfigDataSource.
     */
    override val customPreviewMessageConfig: CustomPreviewMessageConfig?
        get() = loadConfig()

    /**
     * These three properties each reload the config and fall back to an empty string instead of
     * null when none is stored.
     */
    @VisibleForTesting
    override val message: String
        get() {
            return loadConfig()?.message ?: run {
                ""
            }
        }

    @VisibleForTesting
    override val iconUrl: String
        get() {
            return loadConfig()?.iconUrl ?: run {
                ""
            }
        }

    @VisibleForTesting
    override val landingUrl: String
        get() {
            return loadConfig()?.landingUrl ?: run {
                ""
            }
        }
}
