/*
 * A Dagger subcomponent in the pedometer scope, created through its no-argument factory. It
 * injects the three pedometer screens and exposes the PedometerConfig that PedometerModule
 * resolves from the pop unit's configuration.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer.di

import com.zenvitec.buzzad.benefit.pop.di.PedometerScope
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet
import dagger.Subcomponent

@PedometerScope
@Subcomponent(modules = [PedometerModule::class])
internal interface PedometerComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(): PedometerComponent
    }

    fun inject(fragment: PedometerFragment)
    fun inject(fragment: PedometerRewardBottomSheet)
    fun inject(fragment: PedometerHistoryFragment)

    /**
     * Callers can read the configuration directly from the component without injecting a screen.
     */
    fun pedometerConfig(): PedometerConfig
}
