package com.zenvitec.buzzad.benefit.presentation.common

/** What the app can show: video ads need the Covi player in the app. */
class CompatibilityChecker {
    fun isVideoAvailable(): Boolean = try {
        Class.forName("kr.co.dorlaro.coviad.view.CoviAdPlayerView")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
