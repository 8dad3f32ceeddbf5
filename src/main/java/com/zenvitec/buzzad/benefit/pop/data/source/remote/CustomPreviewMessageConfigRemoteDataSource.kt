package com.zenvitec.buzzad.benefit.pop.data.source.remote

import com.google.gson.Gson
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The unit's custom preview message campaign from the SDK's server: one config object, or null
 * when the unit runs none. This source only fetches; the local one keeps the config.
 */
class CustomPreviewMessageConfigRemoteDataSource(retrofit: Retrofit) : CustomPreviewMessageConfigDataSource {
    interface Api {
        @GET("pop/custom-preview-message")
        fun getConfig(@Query("unit_id") unitId: String): Single<ResponseBody>
    }

    private val api = retrofit.create(Api::class.java)

    override fun fetchConfig(unitId: String, onUpdatedListener: CustomPreviewMessageConfigDataSource.OnFetchedListener) {
        api.getConfig(unitId)
            .map { body -> Optional(Gson().fromJson(body.string(), CustomPreviewMessageConfig::class.java)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUpdatedListener.onSuccess(it.value) }, {
                BuzzLog.e("CPMRemoteDataSource", it)
                onUpdatedListener.onFail()
            })
    }

    private class Optional(val value: CustomPreviewMessageConfig?)

    override fun loadConfig(): CustomPreviewMessageConfig? = throw IllegalStateException("Can't loadConfig")

    override fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig) = throw IllegalStateException("Can't saveConfig")

    override fun deleteConfig() = throw IllegalStateException("Can't deleteConfig")
}
