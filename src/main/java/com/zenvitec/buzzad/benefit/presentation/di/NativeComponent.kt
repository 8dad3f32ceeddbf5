package com.zenvitec.buzzad.benefit.presentation.di

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestPriorityContentUseCase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.nativead.domain.NativeOverlayService
import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.presentation.overlay.presentation.NativeToFeedOverlayView
import com.zenvitec.buzzad.benefit.presentation.overlay.presentation.NativeToFeedOverlayViewModel
import javax.inject.Qualifier
import retrofit2.Retrofit

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NativeUnitId

interface NativeComponentProvider {
    fun getNativeComponent(unitId: String): NativeComponent
}

interface NativeComponent {
    fun inject(nativeOverlayService: NativeOverlayService)

    fun inject(nativeToFeedOverlayView: NativeToFeedOverlayView)
}

/** The graph of one native unit, written by hand like the SDK's other component implementations. */
class DaggerNativeComponent(
    private val appId: String,
    @NativeUnitId private val unitId: String,
    private val retrofit: Retrofit,
    private val authManager: AuthManager,
    private val dataStore: DataStore,
    private val feedLink: BuzzAdNavigator?,
) : NativeComponent {
    override fun inject(nativeOverlayService: NativeOverlayService) {
        nativeOverlayService.dataStore = dataStore
        nativeOverlayService.overlayConfigProvider = NativeRemoteConfig(unitId)
        nativeOverlayService.requestPriorityContentUseCase = RequestPriorityContentUseCase(retrofit, appId, authManager)
    }

    override fun inject(nativeToFeedOverlayView: NativeToFeedOverlayView) {
        nativeToFeedOverlayView.viewModel = NativeToFeedOverlayViewModel(unitId, appId, retrofit, authManager, dataStore)
        nativeToFeedOverlayView.nativeUnitId = unitId
        nativeToFeedOverlayView.buzzAdNavigator = feedLink
    }
}
