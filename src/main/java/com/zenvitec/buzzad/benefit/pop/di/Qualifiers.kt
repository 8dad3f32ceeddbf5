package com.zenvitec.buzzad.benefit.pop.di

import javax.inject.Qualifier
import javax.inject.Scope

/** The pop unit's id. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PopUnitId

/** The data source kept on the device. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalDataSource

/** The data source on the SDK's server. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RemoteDataSource

/** Lives as long as one pedometer component. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PedometerScope
