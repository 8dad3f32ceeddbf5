package com.zenvitec.buzzad.benefit.di

import android.content.Context
import android.content.SharedPreferences
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.network.HeaderBuilder
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzlib.permission.BuzzPermission
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import com.zenvitec.lib.point.PointModules
import dagger.Module
import retrofit2.Retrofit

@Module
object BuzzAdBenefitBaseModule {
    fun provideSharedPreferences(context: Context, appId: String): SharedPreferences =
        context.getSharedPreferences("zenvitec_benefit_$appId", Context.MODE_PRIVATE)

    fun provideDataStore(context: Context, appId: String): DataStore =
        DataStore(context.getSharedPreferences("zenvitec_benefit_datastore_$appId", Context.MODE_PRIVATE))

    fun provideLoadAdIdUseCase(): LoadAdIdUseCase = LoadAdIdUseCase()

    /** The profile is read from the core on every check, so a later login is seen. */
    fun provideIsRestrictedByFamiliesPolicyUseCase(core: BuzzAdBenefitCore): IsRestrictedByFamiliesPolicyUseCase =
        IsRestrictedByFamiliesPolicyUseCase(
            core.authManager.config,
            userProfileProvider = { core.userProfile ?: com.zenvitec.buzzad.benefit.core.models.UserProfileInternal(null, null, 0, null, null, null) },
        )

    fun provideBuzzPermission(): BuzzPermission = BuzzPermission()

    fun provideHeaderBuilder(appId: String): HeaderBuilder = HeaderBuilder(appId)

    fun provideCampaignEventHttpClient(retrofit: Retrofit): Retrofit = retrofit

    fun provideVideoEventHttpClient(retrofit: Retrofit): Retrofit = retrofit

    fun providesBuzzCoviAgent(): BuzzCoviAgent = BuzzCoviAgent()

    /** The point server is reached with the user's session key; before a login there is none, and no manager. */
    fun providesPointManager(core: BuzzAdBenefitCore): PointManager? {
        val sessionKey = core.userProfile?.sessionKey ?: return null
        return PointManager(PointModules(ServerUrlSettings.get(ServerDomain.API, "point").url, sessionKey).providesPointUseCase())
    }
}
