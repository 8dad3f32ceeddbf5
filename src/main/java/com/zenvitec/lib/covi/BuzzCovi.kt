/*
 * Exposes two asynchronous loads built on injected use cases: loadAd fetches ad metadata and
 * loadView builds a player view. Each call launches a coroutine on a fresh scope over the
 * dispatcher and reports through its listener instead of returning a value. The overloaded map
 * functions turn the public config, profile and autoplay types into internal parameter models. On
 * the view path the caller's event listener is wrapped, so start, replay and end events also store
 * the video's ended flag under its key before being forwarded. Each launched job is added to jobs.
 */
package com.zenvitec.lib.covi

import android.content.Context
import android.view.View
import com.zenvitec.lib.covi.internal.di.DaggerBuzzCoviComponent
import com.zenvitec.lib.covi.internal.domain.model.AutoPlay
import com.zenvitec.lib.covi.internal.domain.model.LoadVideoAdParams
import com.zenvitec.lib.covi.internal.domain.model.LoadVideoViewParams
import com.zenvitec.lib.covi.internal.domain.model.VideoAd
import com.zenvitec.lib.covi.internal.domain.model.VideoAdEventListener
import com.zenvitec.lib.covi.internal.domain.model.VideoAdInvalidParameterException
import com.zenvitec.lib.covi.internal.domain.model.VideoAdNoFillException
import com.zenvitec.lib.covi.internal.domain.use_case.ApplyPersistentVideoStatusUseCase
import com.zenvitec.lib.covi.internal.domain.use_case.LoadVideoAdUseCase
import com.zenvitec.lib.covi.internal.domain.use_case.LoadVideoViewUseCase
import com.zenvitec.lib.covi.internal.domain.use_case.UpdatePersistentVideoStatusUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kr.co.dorlaro.coviad.view.CoviAdPlayerView

class BuzzCovi {

    /**
     * These lateinit fields are filled by the Dagger call in init, so they are set before any
     * public method can run.
     */
    @Inject internal lateinit var applyPersistentVideoStatusUseCase: ApplyPersistentVideoStatusUseCase
    @Inject internal lateinit var loadVideoViewUseCase: LoadVideoViewUseCase<Context, CoviAdPlayerView>
    @Inject internal lateinit var updatePersistentVideoStatusUseCase: UpdatePersistentVideoStatusUseCase
    @Inject internal lateinit var loadVideoAdUseCase: LoadVideoAdUseCase

    interface BuzzCoviAdLoadListener {
        fun onLoaded(videoAd: BuzzCoviVideoAd)
        fun onError(videoAdError: BuzzCoviVideoAdError)
    }

    interface BuzzCoviViewLoadListener {
        fun onLoaded(videoView: View, videoController: BuzzCoviVideoController)
        fun onError(videoAdError: BuzzCoviVideoViewError)
    }

    /**
     * getScope reads this on every launch, so a change affects only later calls. Listener
     * callbacks run on this dispatcher's threads, which by default are IO threads and not the main
     * thread.
     */
    internal var dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * loadAd and loadView each append the Job they launch here, on the calling thread.
     */
    private val jobs = mutableListOf<Job>()

    init {
        DaggerBuzzCoviComponent.create().inject(this)
    }

    /**
     * The gender when is used as an expression, so it must cover every enum value; a new Gender
     * will not compile until it is mapped here.
     */
    private fun map(videoAdKey: String, config: BuzzCoviConfig, profile: BuzzCoviProfile): LoadVideoAdParams {
        return LoadVideoAdParams(
            videoAdKey,
            profile.adId,
            profile.age,
            when (profile.gender) {
                BuzzCoviProfile.Gender.MALE -> LoadVideoAdParams.Gender.MALE
                BuzzCoviProfile.Gender.FEMALE -> LoadVideoAdParams.Gender.FEMALE
            },
            map(config.autoPlay),
            config.pcode,
            config.category
        )
    }

    /**
     * Each call creates a separate scope with no parent job, so one load failing or being
     * cancelled does not cancel another.
     */
    private fun getScope(): CoroutineScope {
        return CoroutineScope(this.dispatcher)
    }

    /**
     * autoPlay comes from the caller's config, not from the loaded ad.
     */
    private fun buildBuzzCoviVideoAd(videoAd: VideoAd, config: BuzzCoviConfig): BuzzCoviVideoAd {
        return BuzzCoviVideoAd(
            videoAd.title,
            videoAd.description,
            videoAd.cta,
            videoAd.iconUrl,
            config.autoPlay
        )
    }

    fun loadAd(
        videoAdKey: String,
        config: BuzzCoviConfig,
        profile: BuzzCoviProfile,
        listener: BuzzCoviAdLoadListener
    ) {
        getScope().launch {
            try {
                // If the use case has not returned after TIMEOUT_MILLIS, withTimeout throws
                // TimeoutCancellationException, which the catch below reports as TIMEOUT.
                withTimeout(TIMEOUT_MILLIS) {
                    this@BuzzCovi.loadVideoAdUseCase.execute(map(videoAdKey, config, profile))
                }.also {
                    // onLoaded runs inside the try, so an exception thrown by the listener is
                    // caught and reported through onError, usually as UNKNOWN.
                    listener.onLoaded(buildBuzzCoviVideoAd(it,config))
                }
            } catch (exception: Exception) {
                // For example, a VideoAdNoFillException becomes NOFILL, carrying that exception's
                // message and its cause rather than the exception itself.
                listener.onError(
                    BuzzCoviVideoAdError(
                        when(exception) {
                            is VideoAdNoFillException -> BuzzCoviVideoAdError.ErrorType.NOFILL
                            is VideoAdInvalidParameterException -> BuzzCoviVideoAdError.ErrorType.INVALID_PARAMETER
                            is TimeoutCancellationException -> BuzzCoviVideoAdError.ErrorType.TIMEOUT
                            else -> BuzzCoviVideoAdError.ErrorType.UNKNOWN
                        },
                        exception.message,
                        exception.cause
                    )
                )
            }
        }.also {
            jobs.add(it)
        }
    }

    fun loadView(
        context: Context,
        videoAdKey: String,
        autoPlay: BuzzCoviConfig.AutoPlay,
        loadListener: BuzzCoviViewLoadListener,
        videoAdEventListener: BuzzCoviVideoAdEventListener,
        wifiStateChecker: BuzzCoviWifiStateChecker
    ) {
        getScope().launch {
            try {
                this@BuzzCovi.loadVideoViewUseCase.execute(
                    LoadVideoViewParams(
                        videoAdKey,
                        map(autoPlay),
                        context,
                        map(videoAdKey, videoAdEventListener),
                        { wifiStateChecker.isWifiConnected() }
                    )
                ).also {
                    // The use case returns a pair: first is the view handed to the caller, second
                    // is wrapped in a controller together with the key and the status use case.
                    loadListener.onLoaded(
                        it.first,
                        BuzzCoviVideoController(
                            videoAdKey,
                            it.second,
                            this@BuzzCovi.applyPersistentVideoStatusUseCase
                        )
                    )
                }
            } catch (exception: Exception) {
                // Every view failure is reported as UNKNOWN, and here the exception itself is
                // passed as the cause.
                loadListener.onError(
                    BuzzCoviVideoViewError(BuzzCoviVideoViewError.ErrorType.UNKNOWN, exception.message, exception)
                )
            }
        }.also {
            jobs.add(it)
        }
    }

    /**
     * Maps each public autoplay value to the internal one of the same name.
     */
    private fun map(autoPlay: BuzzCoviConfig.AutoPlay): AutoPlay {
        return when (autoPlay) {
            BuzzCoviConfig.AutoPlay.ENABLED -> {
                AutoPlay.ENABLED
            }
            BuzzCoviConfig.AutoPlay.DISABLED -> {
                AutoPlay.DISABLED
            }
            BuzzCoviConfig.AutoPlay.ON_WIFI -> {
                AutoPlay.ON_WIFI
            }
        }
    }

    /**
     * The adapter keeps the ended flag for videoAdKey up to date before forwarding each event.
     * Starting or replaying sets it to false, and ending sets it to true.
     */
    private fun map(videoAdKey: String, videoAdEventListener: BuzzCoviVideoAdEventListener): VideoAdEventListener {
        return object : VideoAdEventListener {
            override fun onReplay() {
                this@BuzzCovi.updatePersistentVideoStatusUseCase.updateVideoPlayEnded(videoAdKey, false)
                videoAdEventListener.onReplay()
            }

            override fun onError() {
                videoAdEventListener.onError()
            }

            override fun onLanding() {
                videoAdEventListener.onLanding()
            }

            override fun onPause() {
                videoAdEventListener.onPause()
            }

            override fun onResume() {
                videoAdEventListener.onResume()
            }

            override fun onVideoEnded() {
                // For example, onVideoEnded followed by onReplay for the same key leaves the flag
                // false.
                this@BuzzCovi.updatePersistentVideoStatusUseCase.updateVideoPlayEnded(videoAdKey, true)
                videoAdEventListener.onVideoEnded()

            }

            override fun onVideoStarted(wasVideoEnded: Boolean) {
                this@BuzzCovi.updatePersistentVideoStatusUseCase.updateVideoPlayEnded(videoAdKey, false)
                videoAdEventListener.onVideoStarted(wasVideoEnded)
            }
        }
    }

    companion object {
        /**
         * Only loadAd applies this 3000 ms limit; loadView has no timeout.
         */
        private const val TIMEOUT_MILLIS = 3000L
    }
}
