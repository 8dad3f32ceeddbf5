package com.zenvitec.buzzad.benefit.config

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.Launcher

/** The settings of one ad unit, found in BuzzAdBenefitBaseConfig by its unit id. */
interface UnitConfig {
    val unitId: String

    fun getLauncher(): Launcher?

    fun onInitialized(context: Context?)
}
