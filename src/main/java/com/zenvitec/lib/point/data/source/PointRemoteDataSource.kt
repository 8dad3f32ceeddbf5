/*
 * Remote data source that wraps blocking PointServiceApi calls in RxJava Singles run on the io
 * scheduler, with bearer-token auth added to every request.
 */
package com.zenvitec.lib.point.data.source

import com.zenvitec.lib.point.data.mapper.AppConfigMapper
import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.point.api.PointServiceApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class PointRemoteDataSource(
    private val pointServiceApi: PointServiceApi,
    authToken: String
) : PointDataSource {
    init {
        // Request uncompressed responses
        pointServiceApi.apiClient.addDefaultHeader("accept-encoding", "identity")
        // Default headers live on the API's apiClient, so they also apply to any other code using
        // this same PointServiceApi instance.
        pointServiceApi.apiClient.addDefaultHeader("Authorization", "Bearer $authToken")
    }

    override fun getBalance(): Single<Int> {
        return Single.create<Int> { emitter ->
            try {
                // Reading balance makes the network call synchronously, and subscribeOn moves that
                // work onto Schedulers.io() instead of the subscriber's thread.
                val pointBalance = pointServiceApi.balance
                emitter.onSuccess(pointBalance.amount.toInt())
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun getAppConfig(): Single<PointAppConfig> {
        return Single.create<PointAppConfig> { emitter ->
            try {
                val appConfigToMapper = AppConfigMapper()
                emitter.onSuccess(appConfigToMapper.transformFrom(pointServiceApi.appConfig))
            } catch (throwable: Throwable) {
                // Once the subscriber has disposed, nobody is listening, so the failure is not
                // reported.
                if (!emitter.isDisposed) {
                    emitter.onError(throwable)
                }
            }
        }.subscribeOn(Schedulers.io())
    }
}
