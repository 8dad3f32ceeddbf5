package com.zenvitec.lib.apiclient

import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ApiClientModule {
    @Provides
    fun provideSessionServiceApi(retrofit: Retrofit): SessionServiceApi = retrofit.create(SessionServiceApi::class.java)
}
