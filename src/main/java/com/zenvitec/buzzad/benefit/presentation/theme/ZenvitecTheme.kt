package com.zenvitec.buzzad.benefit.presentation.theme

import android.content.Context

/** The colours of one of the SDK's screens. */
interface ZenvitecTheme<T> {
    fun colorPrimary(context: Context): Int
}
