/*
 * Exposes the custom preview message to the rest of the pop code as a thin layer over
 * CustomPreviewMessageRepository, injected with the pop unit id. The properties read through to
 * the repository on every access rather than caching, so they reflect its current state.
 * updateConfig is the one place that adds logic: it fetches only when the repository reports an
 * update is due, then saves whatever the success callback delivers.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import javax.inject.Inject

class CustomPreviewMessageUseCase @Inject constructor(
    @PopUnitId private val unitId: String,
    private val repository: CustomPreviewMessageRepository
) {

    val TAG = "CustomPreviewMsgApiUseCase"

    val customPreviewMessageConfig: CustomPreviewMessageConfig?
        get() = repository.customPreviewMessageConfig

    val message: String
        get() = repository.message

    val iconUrl: String
        get() = repository.iconUrl

    val landingUrl: String
        get() = repository.landingUrl

    /**
     * Saving happens inside the callback, so the new config becomes visible only once the fetch
     * completes. When shouldUpdate returns false, nothing is fetched and the stored config stays
     * as it is.
     */
    fun updateConfig() {
        if (repository.shouldUpdate()) {
            repository.fetchConfig(
                unitId,
                object : CustomPreviewMessageRepository.OnFetchedListener {
                    override fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig?) {
                        // A null config from the fetch is passed to saveConfig unchanged, and the
                        // repository decides what that does to the stored value.
                        repository.saveConfig(customPreviewMessageConfig)
                    }
                }
            )
        }
    }

    fun setLastShownTime(lastShownTime: Long) {
        repository.saveLastShownTime(lastShownTime)
    }

    fun resetFrequencyCappingCountIfNeeded() {
        repository.resetFrequencyCappingCountIfNeeded()
    }

    fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean {
        return repository.canShowCustomPreviewMessage(timestampInMillis)
    }

    fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        return repository.isValidPeriodAndTime(timestampInMillis, customPreviewMessageConfig)
    }

    fun increaseImpressionCount() {
        repository.increaseImpressionCount()
    }

    fun increaseClickCount() {
        repository.increaseClickCount()
    }
}
