/*
 * Supplies the bindings for the pedometer subcomponent. The nested abstract module adds the three
 * pedometer view models to the ViewModel multibinding map, each keyed by its class. The object
 * provides PedometerConfig by looking up the PopConfig registered for the pop unit id.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer.di

import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheetViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel
import com.zenvitec.dagger.base.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module(includes = [PedometerModule.PedometerBindingModule::class])
object PedometerModule {

    @Module
    abstract class PedometerBindingModule {
        @Binds
        @IntoMap
        @ViewModelKey(PedometerViewModel::class)
        abstract fun providePedometerViewModel(pedometerViewModel: PedometerViewModel): ViewModel

        @Binds
        @IntoMap
        @ViewModelKey(PedometerRewardBottomSheetViewModel::class)
        abstract fun providePedometerRewardBottomSheetViewModel(pedometerRewardBottomSheetViewModel: PedometerRewardBottomSheetViewModel): ViewModel

        @Binds
        @IntoMap
        @ViewModelKey(PedometerHistoryViewModel::class)
        abstract fun providePedometerHistoryViewModel(pedometerHistoryViewModel: PedometerHistoryViewModel): ViewModel
    }

    @Provides
    fun providePedometerConfig(@PopUnitId popUnitId: String): PedometerConfig {
        val popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(
                popUnitId,
                PopConfig::class.java
        )

        // Throws IllegalStateException when no PopConfig exists for the unit id or when that
        // config has no pedometerConfig. A missing setup therefore fails at the moment the config
        // is requested rather than surfacing later as a null.
        return popConfig?.pedometerConfig
                ?: throw IllegalStateException("Add PopConfig to BuzzAdBenefit and pedometer unit id must not be null to use Pedometer module")
    }
}
