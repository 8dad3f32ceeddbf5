/*
 * Stores the custom preview message's timing and counter values as separate Long entries in the
 * injected DataStore, one fixed key per value. Each load method maps a null from the store to a
 * default, so callers always get a number. Each save overwrites the value for its key without
 * reading it first, so increments and resets are computed by the caller and written back here.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import javax.inject.Inject

class CustomPreviewMessageStateLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : CustomPreviewMessageStateDataSource {

    private val lastUpdatedTimeKey = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_LAST_UPDATED_TIME"
    private val lastShownTimeKey = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_LAST_SHOWN_TIME"
    private val dailyImpressionCountKey = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_DAILY_IMPRESSION_COUNT"
    private val totalImpressionCountKey = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_TOTAL_IMPRESSION_COUNT"
    private val dailyClickCountKey = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_DAILY_CLICK_COUNT"
    private val totalClickCountKey = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_TOTAL_CLICK_COUNT"
    private val lastFrequencyCappingUpdatedTimeKey = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_LAST_FREQUENCY_CAPPING_UPDATED"

    /**
     * A null from the store becomes -1L, so a caller can tell an unset time apart from any
     * non-negative timestamp.
     */
    override fun loadLastUpdatedTime(): Long {
        return dataStore.get(lastUpdatedTimeKey, Long::class.java) ?: -1L
    }

    override fun loadLastShownTime(): Long {
        return dataStore.get(lastShownTimeKey, Long::class.java) ?: -1L
    }

    /**
     * The counters default to 0 when the store yields null, so a caller that adds 1 to the loaded
     * value writes 1 on first use.
     */
    override fun loadDailyImpressionCount(): Long {
        return dataStore.get(dailyImpressionCountKey, Long::class.java) ?: 0
    }

    override fun loadTotalImpressionCount(): Long {
        return dataStore.get(totalImpressionCountKey, Long::class.java) ?: 0
    }

    override fun loadDailyClickCount(): Long {
        return dataStore.get(dailyClickCountKey, Long::class.java) ?: 0
    }

    override fun loadTotalClickCount(): Long {
        return dataStore.get(totalClickCountKey, Long::class.java) ?: 0
    }

    /**
     * Unlike the last updated and last shown times, a null here becomes 0L rather than -1L, so
     * code checking for an unset value must test for 0, not -1.
     */
    override fun loadLastFrequencyCappingUpdatedTime(): Long {
        return dataStore.get(lastFrequencyCappingUpdatedTimeKey, Long::class.java) ?: 0L
    }

    /**
     * The save methods write the given value as is, with no range or order check, so a negative
     * count or an earlier time is stored unchanged.
     */
    override fun saveLastUpdatedTime(lastUpdatedTime: Long) {
        dataStore.set(lastUpdatedTimeKey, lastUpdatedTime)
    }

    override fun saveLastShownTime(lastShownTime: Long) {
        dataStore.set(key = lastShownTimeKey, value = lastShownTime)
    }

    override fun saveDailyImpressionCount(count: Long) {
        dataStore.set(key = dailyImpressionCountKey, value = count)
    }

    override fun saveTotalImpressionCount(count: Long) {
        dataStore.set(key = totalImpressionCountKey, value = count)
    }

    override fun saveDailyClickCount(count: Long) {
        dataStore.set(key = dailyClickCountKey, value = count)
    }

    override fun saveTotalClickCount(count: Long) {
        dataStore.set(key = totalClickCountKey, value = count)
    }

    override fun saveLastFrequencyCappingUpdatedTime(lastFrequencyCappingUpdatedTime: Long) {
        dataStore.set(key = lastFrequencyCappingUpdatedTimeKey, value = lastFrequencyCappingUpdatedTime)
    }

}
