package com.zenvitec.lib.covi

import android.content.Context
import android.net.ConnectivityManager
import kr.co.dorlaro.coviad.view.CoviAdPlayerView
import com.zenvitec.lib.covi.internal.domain.use_case.ApplyPersistentVideoStatusUseCase

/** How a Covi video ad is loaded: when it may play by itself, its placement code and category. */
class BuzzCoviConfig(val autoPlay: AutoPlay, val pcode: String, val category: String) {
    enum class AutoPlay { ENABLED, DISABLED, ON_WIFI }
}

/** The user a Covi video ad is chosen for. */
class BuzzCoviProfile(val adId: String, val age: Int, val gender: Gender) {
    enum class Gender { MALE, FEMALE }
}

/** A loaded Covi video ad's texts. */
class BuzzCoviVideoAd(
    val title: String,
    val description: String,
    val cta: String,
    val iconUrl: String,
    val autoPlay: BuzzCoviConfig.AutoPlay,
)

class BuzzCoviVideoAdError(val errorType: ErrorType, val message: String?, val cause: Throwable?) {
    enum class ErrorType { NOFILL, INVALID_PARAMETER, TIMEOUT, UNKNOWN }
}

class BuzzCoviVideoViewError(val errorType: ErrorType, val message: String?, val cause: Throwable?) {
    enum class ErrorType { UNKNOWN }
}

interface BuzzCoviVideoAdEventListener {
    fun onReplay()
    fun onError()
    fun onLanding()
    fun onPause()
    fun onResume()
    fun onVideoEnded()
    fun onVideoStarted(wasVideoEnded: Boolean)
}

/** Tells whether the device is on Wi-Fi, from the context it gives. */
fun interface BuzzCoviWifiStateChecker {
    fun getContext(): Context

    @Suppress("DEPRECATION")
    fun isWifiConnected(): Boolean {
        val info = (getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return info?.isConnected == true && info.type == ConnectivityManager.TYPE_WIFI
    }
}

/** Drives one loaded player: play on demand, follow the view's visibility, restore the stored status. */
class BuzzCoviVideoController(
    private val videoAdKey: String,
    private val player: CoviAdPlayerView,
    private val applyPersistentVideoStatusUseCase: ApplyPersistentVideoStatusUseCase,
) {
    fun play() = player.play()

    fun isVisible(): Boolean = player.isShown

    fun applyPersistentVideoStatus() = applyPersistentVideoStatusUseCase.execute(videoAdKey, player)

    fun onVisibilityChanged(visible: Boolean) = player.onVisibilityChanged(visible)
}
