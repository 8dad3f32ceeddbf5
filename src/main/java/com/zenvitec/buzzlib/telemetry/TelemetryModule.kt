/*
 * Builds the telemetry object graph from a context, app id, SDK version and Retrofit instance:
 * database, local and remote sources, repository, three use cases, and the processor that ties
 * them together. Every piece is lazy, so nothing, the database included, is created until
 * processor is first read. After that, each piece is built once per module. The send use case gets
 * base metadata about the app and device, gathered on its first use.
 */
package com.zenvitec.buzzlib.telemetry

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.zenvitec.buzzlib.telemetry.data.local.TelemetryDatabase
import com.zenvitec.buzzlib.telemetry.data.local.TelemetryLocalDataSourceImpl
import com.zenvitec.buzzlib.telemetry.data.remote.TelemetryRemoteDataSourceImpl
import com.zenvitec.buzzlib.telemetry.data.repository.TelemetryRepositoryImpl
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryBaseMetadata
import com.zenvitec.buzzlib.telemetry.domain.usecase.CleanupStaleEventsUseCase
import com.zenvitec.buzzlib.telemetry.domain.usecase.SaveTelemetryEventUseCase
import com.zenvitec.buzzlib.telemetry.domain.usecase.SendTelemetryEventsUseCase
import java.util.Locale
import retrofit2.Retrofit

internal class TelemetryModule(
    context: Context,
    private val appId: String,
    private val sdkVersion: String,
    private val retrofit: Retrofit,
) {
    /**
     * Only the application context is kept, so the module does not hold on to the caller's
     * context.
     */
    private val appContext: Context = context.applicationContext
    private val database: TelemetryDatabase by lazy {
        TelemetryDatabase.createInstance(appContext, appId)
    }

    private val localDataSource by lazy {
        TelemetryLocalDataSourceImpl(database.getTelemetryDao())
    }

    private val remoteDataSource by lazy {
        TelemetryRemoteDataSourceImpl(retrofit)
    }

    private val repository by lazy {
        TelemetryRepositoryImpl(localDataSource, remoteDataSource)
    }

    private val cleanupUseCase by lazy {
        CleanupStaleEventsUseCase(repository)
    }

    private val sendUseCase by lazy {
        // baseMetadata is declared below, but because it is lazy it is resolved when this use case
        // is first built, whatever the declaration order.
        SendTelemetryEventsUseCase(repository, baseMetadata)
    }

    private val saveUseCase by lazy {
        SaveTelemetryEventUseCase(repository)
    }

    /**
     * Reading this builds the whole chain, and the processor's init starts collecting and sending
     * at once.
     */
    val processor by lazy {
        TelemetryEventProcessor(cleanupUseCase, sendUseCase, saveUseCase)
    }

    /**
     * These values are read once, so a locale or other change made later does not appear in
     * subsequent sends.
     */
    private val baseMetadata by lazy {
        val packageName = appContext.packageName
        val appName = resolveAppName()
        TelemetryBaseMetadata(
            appId,
            packageName,
            appName,
            sdkVersion,
            Build.VERSION.RELEASE,
            Build.MODEL,
            Locale.getDefault().toString(),
        )
    }

    private fun resolveAppName(): String {
        return try {
            val applicationInfo = appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            appContext.packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            appContext.packageName
        }
    }
}
