/*
 * Declares what the custom preview message layer needs from its storage: the config and a way to
 * fetch it for a unit id, stored show and update times, and impression and click counters kept per
 * day and in total. It also declares the checks that decide whether a preview may be shown.
 * CustomPreviewMessageUseCase reaches the repository only through this interface.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig

interface CustomPreviewMessageRepository {

    /**
     * The parameter is nullable, so a null fetch result can be passed straight through, as
     * CustomPreviewMessageUseCase does.
     */
    fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig?)
    fun loadConfig(): CustomPreviewMessageConfig?
    fun fetchConfig(unitId: String, onFetchedListener: OnFetchedListener)
    val customPreviewMessageConfig: CustomPreviewMessageConfig?

    fun saveLastUpdatedTime(lastUpdatedTime: Long)
    fun loadLastUpdatedTime(): Long

    fun saveLastShownTime(lastShownTime: Long)
    fun loadLastShownTime(): Long

    fun loadDailyClickCount(): Long
    fun loadDailyImpressionCount(): Long
    fun loadLastFrequencyCappingUpdatedTime(): Long
    fun loadTotalImpressionCount(): Long
    fun loadTotalClickCount(): Long

    fun resetFrequencyCappingCount()
    fun resetDailyFrequencyCappingCount()
    fun resetLastFrequencyCappingUpdatedTime()
    fun updateLastFrequencyCappingUpdatedTime()
    fun resetFrequencyCappingCountIfNeeded()

    fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean
    fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean

    fun shouldUpdate(): Boolean

    val message: String
    val iconUrl: String
    val landingUrl: String

    fun increaseImpressionCount()
    fun increaseTotalImpressionCount()
    fun increaseDailyImpressionCount()
    fun increaseClickCount()
    fun increaseDailyClickCount()
    fun increaseTotalClickCount()
    fun resetDailyImpressionCount()
    fun resetTotalImpressionCount()
    fun resetDailyClickCount()
    fun resetTotalClickCount()

    /**
     * Only a success callback is declared, so a failed fetch has no way to report back through
     * this listener.
     */
    interface OnFetchedListener {
        fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig?)
    }
}
