package com.zenvitec.buzzad.benefit.interactor

import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal
import com.zenvitec.buzzbenefit.BuzzBenefitConfig

/**
 * Seam to the pop part (issue 13), which is not in this build: pop counts as integrated when its
 * BuzzAdPop class is present. Handing the provider to pop is left to that part.
 */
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
    fun initPopProvider(provider: BuzzAdBenefitProvider) = Unit
}
