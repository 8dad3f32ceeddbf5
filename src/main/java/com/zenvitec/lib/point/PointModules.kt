/*
 * Dagger module that builds the point-service chain from the bottom up: an API client aimed at
 * baseUrl, a remote data source carrying authToken, a repository over that source, and the use
 * case over the repository.
 */
package com.zenvitec.lib.point

import com.zenvitec.lib.point.data.repository.PointRepositoryImpl
import com.zenvitec.lib.point.data.source.PointDataSource
import com.zenvitec.lib.point.data.source.PointRemoteDataSource
import com.zenvitec.lib.point.domain.PointUseCase
import com.zenvitec.lib.point.domain.repository.PointRepository
import com.zenvitec.point.api.PointServiceApi
import dagger.Module
import dagger.Provides

@Module
open class PointModules(private val baseUrl: String, private val authToken: String) {

    @Provides
    fun providesPointServiceApi(): PointServiceApi {
        val pointServiceApi = PointServiceApi()
        pointServiceApi.apiClient.setBasePath(baseUrl)
        return pointServiceApi
    }

    @Provides
    fun providesPointDataSource(): PointDataSource {
        // Sibling provider methods are called directly, so each object built here gets its own new
        // PointServiceApi rather than a shared one.
        return PointRemoteDataSource(providesPointServiceApi(), authToken)
    }

    @Provides
    fun providesPointRepository(): PointRepository {
        return PointRepositoryImpl(providesPointDataSource())
    }

    @Provides
    fun providesPointUseCase(): PointUseCase {
        return PointUseCase(providesPointRepository())
    }
}
