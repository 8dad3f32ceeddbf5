package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme
import com.zenvitec.buzzlib.buzzresource.BuzzBenefitColorTheme

/** The SDK-wide theme: its primary colour is the one the remote configs give. */
class BuzzAdTheme private constructor() : ZenvitecTheme<BuzzAdTheme> {
    override fun colorPrimary(context: Context): Int = BuzzBenefitColorTheme.getPrimaryColor(context)

    companion object {
        private val globalTheme = BuzzAdTheme()

        @JvmStatic
        fun getGlobalTheme(): ZenvitecTheme<*> = globalTheme
    }
}
