package com.zenvitec.lib.covi.internal.domain.use_case

import android.content.Context
import android.view.View
import com.zenvitec.lib.covi.internal.domain.model.AutoPlay
import com.zenvitec.lib.covi.internal.domain.model.LoadVideoAdParams
import com.zenvitec.lib.covi.internal.domain.model.LoadVideoViewParams
import com.zenvitec.lib.covi.internal.domain.model.VideoAd
import com.zenvitec.lib.covi.internal.domain.model.VideoAdInvalidParameterException
import com.zenvitec.lib.covi.internal.domain.model.VideoAdNoFillException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kr.co.dorlaro.coviad.CoviConfig
import kr.co.dorlaro.coviad.CoviNativeAd
import kr.co.dorlaro.coviad.vast.model.VastAd
import kr.co.dorlaro.coviad.vast.model.VastAdError
import kr.co.dorlaro.coviad.view.CoviAdPlayerView

/** Whether each video (by its ad key) was last played to its end; kept for the app's run. */
class PersistentVideoStatusStore {
    fun isEnded(key: String) = ended[key] == true

    fun setEnded(key: String, value: Boolean) {
        ended[key] = value
    }

    private companion object {
        val ended = ConcurrentHashMap<String, Boolean>()
    }
}

class UpdatePersistentVideoStatusUseCase(private val store: PersistentVideoStatusStore) {
    fun updateVideoPlayEnded(key: String, ended: Boolean) = store.setEnded(key, ended)
}

/** A video that was played to its end shows its end screen again instead of playing by itself. */
class ApplyPersistentVideoStatusUseCase(private val store: PersistentVideoStatusStore) {
    fun execute(key: String, player: CoviAdPlayerView) {
        if (store.isEnded(key)) player.showEnded()
    }
}

/** Fetches the VAST ad of a placement: its config, then its VAST document. */
internal suspend fun loadVast(key: String): VastAd {
    if (key.isBlank()) throw VideoAdInvalidParameterException("video ad key is blank")
    return suspendCancellableCoroutine { cont ->
        CoviNativeAd(CoviConfig(COVI_TYPE, key, COVI_DEVICE_TYPE)).loadAd(object : CoviNativeAd.LoadListener {
            override fun onLoadSuccess(vastAd: VastAd) = cont.resume(vastAd)

            override fun onLoadFailure(adError: VastAdError) =
                cont.resumeWithException(if (adError.code == 303) VideoAdNoFillException(adError.message) else IllegalStateException(adError.message))
        })
    }
}

private const val COVI_TYPE = "prod"
private const val COVI_DEVICE_TYPE = "android"

class LoadVideoAdUseCase {
    suspend fun execute(params: LoadVideoAdParams): VideoAd {
        val vastAd = loadVast(params.key)
        return VideoAd(vastAd.title, "", vastAd.clickThrough, "")
    }
}

/** Loads the placement's VAST ad and makes the player that shows it, on the main thread. */
class LoadVideoViewUseCase<C : Context, P : CoviAdPlayerView> {
    suspend fun execute(params: LoadVideoViewParams): Pair<View, CoviAdPlayerView> {
        val vastAd = loadVast(params.key)
        return withContext(Dispatchers.Main) {
            val player = CoviAdPlayerView(params.context)
            val autoPlay: () -> Boolean = {
                when (params.autoPlay) {
                    AutoPlay.ENABLED -> true
                    AutoPlay.DISABLED -> false
                    AutoPlay.ON_WIFI -> params.isWifiConnected()
                }
            }
            val listener = params.videoAdEventListener
            player.load(vastAd, autoPlay, object : CoviAdPlayerView.EventListener {
                override fun onVideoStarted(wasVideoEnded: Boolean) = listener.onVideoStarted(wasVideoEnded)
                override fun onVideoEnded() = listener.onVideoEnded()
                override fun onPause() = listener.onPause()
                override fun onResume() = listener.onResume()
                override fun onReplay() = listener.onReplay()
                override fun onError() = listener.onError()
                override fun onLanding() = listener.onLanding()
            })
            Pair(player, player)
        }
    }
}
