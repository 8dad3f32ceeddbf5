/*
 * Hands out a single RemoteConfigs, built from the injected context, app id and Retrofit on first
 * request and reused for every later call.
 */
package com.zenvitec.buzzad.benefit.remoteconfig

import android.content.Context
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.config.RemoteConfigs
import javax.inject.Inject
import retrofit2.Retrofit

internal class BuzzAdBenefitRemoteConfigImpl @Inject constructor(
    private val context: Context,
    @AppId private val appId: String,
    private val retrofit: Retrofit,
) : BuzzAdBenefitRemoteConfig {

    /**
     * Renames the JVM getter, which would otherwise be getRemoteConfigs() and clash with the
     * overriding method below.
     */
    @get:JvmName("lazyRemoteConfigs")
    private val remoteConfigs: RemoteConfigs by lazy {
        RemoteConfigs(context, appId, retrofit)
    }

    private fun resolveRemoteConfigs(): RemoteConfigs {
        return remoteConfigs
    }

    override fun getRemoteConfigs(): RemoteConfigs {
        return resolveRemoteConfigs()
    }
}
