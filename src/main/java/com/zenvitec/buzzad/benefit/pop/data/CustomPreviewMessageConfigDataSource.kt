package com.zenvitec.buzzad.benefit.pop.data

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig

/** Where the custom preview message campaign comes from (the server) or is kept (the device). */
interface CustomPreviewMessageConfigDataSource {
    fun fetchConfig(unitId: String, onUpdatedListener: OnFetchedListener)
    fun loadConfig(): CustomPreviewMessageConfig?
    fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig)
    fun deleteConfig()

    interface OnFetchedListener {
        fun onSuccess(config: CustomPreviewMessageConfig?)
        fun onFail()
    }
}
