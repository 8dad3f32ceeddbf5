package com.zenvitec.buzzad.benefit.pop.pedometer.di

import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.pop.application.PopComponent
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment_MembersInjector
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment_MembersInjector
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel_MembersInjector
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheetViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet_MembersInjector
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel_MembersInjector
import com.zenvitec.dagger.base.ViewModelFactory
import javax.inject.Provider

/**
 * PedometerComponent as Dagger would build it under pop's component: the pop unit id, its event
 * tracker and data store come from PopComponent, the config and view models from PedometerModule,
 * and the screens get them through their members injectors.
 */
internal class PedometerComponentImpl(private val popComponent: PopComponent) : PedometerComponent {
    private val popConfig = Provider { popComponent.popConfig() ?: throw IllegalStateException("PopConfig must be set") }
    private val popUnitId: String get() = popConfig.get().unitId
    private val pedometerStateUseCase = Provider { PedometerStateUseCase(popComponent.dataStore()) }

    private val viewModelFactory = Provider {
        ViewModelFactory(mapOf(
            PedometerViewModel::class.java to Provider<ViewModel> {
                PedometerViewModel(pedometerConfig(), popComponent.popEventTracker(), popUnitId)
                    .also { PedometerViewModel_MembersInjector.create(pedometerStateUseCase).injectMembers(it) }
            },
            PedometerRewardBottomSheetViewModel::class.java to Provider<ViewModel> { PedometerRewardBottomSheetViewModel(pedometerConfig()) },
            PedometerHistoryViewModel::class.java to Provider<ViewModel> {
                PedometerHistoryViewModel(pedometerConfig(), popComponent.popEventTracker(), popUnitId)
                    .also { PedometerHistoryViewModel_MembersInjector.create(pedometerStateUseCase).injectMembers(it) }
            },
        ))
    }

    override fun pedometerConfig(): PedometerConfig = PedometerModule.providePedometerConfig(popUnitId)

    override fun inject(fragment: PedometerFragment) =
        PedometerFragment_MembersInjector.create(viewModelFactory, { pedometerConfig() }, popConfig).injectMembers(fragment)

    override fun inject(fragment: PedometerRewardBottomSheet) =
        PedometerRewardBottomSheet_MembersInjector.create(viewModelFactory) { pedometerConfig() }.injectMembers(fragment)

    override fun inject(fragment: PedometerHistoryFragment) =
        PedometerHistoryFragment_MembersInjector.create(viewModelFactory, { pedometerConfig() }, popConfig).injectMembers(fragment)
}
