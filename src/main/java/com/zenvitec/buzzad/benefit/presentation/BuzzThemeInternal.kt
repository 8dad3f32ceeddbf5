package com.zenvitec.buzzad.benefit.presentation

/** The SDK-wide primary colour that the native screens use, set from the remote web theme. */
object BuzzThemeInternal {
    @Volatile
    var primaryColor: Int? = null
        private set

    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }
}
