package com.zenvitec.buzzad.benefit.interactor

import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzbenefit.BuzzBenefitConfig

/** Joins pop to the SDK start-up: pop counts as integrated when its BuzzAdPop class is present. */
object PopInteractor {
    @JvmStatic
    fun isPopIntegrated(): Boolean = try {
        Class.forName("com.zenvitec.buzzad.benefit.pop.BuzzAdPop")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    @JvmStatic
    fun hasPopConfig(config: BuzzBenefitConfig): Boolean = config.getUnitConfig(PopConfigInternal::class.java) != null

    @JvmStatic
    fun initPopProvider(provider: BuzzAdBenefitProvider) = BuzzAdPopInternal.init(provider)
}
