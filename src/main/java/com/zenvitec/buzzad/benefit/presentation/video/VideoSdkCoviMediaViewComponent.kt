/*
 * Hosts a BuzzCovi video player inside a LinearLayout for one native ad, forwards the player's
 * events to a VideoEventListener, and drives a click-then-reward flow. updateNativeAd cancels
 * pending work, resets the reward state to idle and asks BuzzCovi to load a player view. When that
 * load succeeds, the view is swapped in on the main thread and the controller is stored. A fresh
 * playback start sends a click request on an IO coroutine that stores reward info. At video end,
 * valid info triggers a reward postback that marks the ad rewarded and notifies the
 * RewardEventListener.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.VisibilityTracker
import com.zenvitec.buzzad.benefit.presentation.media.MediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.media.VideoMediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.os.NetworkStatus
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.video.data.mapper.VideoErrorMapper
import com.zenvitec.buzzad.benefit.presentation.video.data.model.NetworkType
import com.zenvitec.buzzad.benefit.presentation.video.data.model.VideoError
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestClickAndFetchVideoSdkRewardInfoUseCase
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestRewardPostbackUseCase
import com.zenvitec.buzzbenefit.buzznative.BuzzRewardResult
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.covi.BuzzCovi
import com.zenvitec.lib.covi.BuzzCoviConfig
import com.zenvitec.lib.covi.BuzzCoviVideoAdEventListener
import com.zenvitec.lib.covi.BuzzCoviVideoController
import com.zenvitec.lib.covi.BuzzCoviVideoViewError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Implements both media component interfaces, but the creative type, autoplay, UI config and media
 * image setters are no-ops; autoplay comes only from the creative passed to loadVideoView.
 */
class VideoSdkCoviMediaViewComponent(
    context: Context,
    creativeVideo: CreativeVideoSdkCovi,
    requestClickAndFetchVideoSdkItemUseCase: RequestClickAndFetchVideoSdkRewardInfoUseCase,
    requestRewardPostbackUseCase: RequestRewardPostbackUseCase,
    private val videoEventListener: VideoEventListener,
) : LinearLayout(context),
    MediaViewComponent,
    VideoMediaViewComponent {
    /**
     * loadVideoView copies this into a local, so the player callbacks keep the ad that was current
     * when that player was loaded.
     */
    private var nativeAd: NativeAd? = null
    private var creative: CreativeVideoSdkCovi = creativeVideo
    /**
     * Set only inside the posted block of onLoaded and cleared by updateCreative; every use goes
     * through ?. so clicks, touches and visibility changes do nothing while it is null.
     */
    private var videoController: BuzzCoviVideoController? = null
    private val buzzCovi = BuzzCovi()

    private val requestClickUseCase = requestClickAndFetchVideoSdkItemUseCase
    private val requestRewardPostbackUseCase: RequestRewardPostbackUseCase = requestRewardPostbackUseCase

    /**
     * Moves from IdleState to RewardInfoState after a successful click request, then to
     * RewardedState after a successful postback. updateNativeAd replaces the whole flow, and the
     * listeners read this property at event time, so they always see the newest one.
     */
    private var rewardState: MutableStateFlow<PlaybackState> =
        MutableStateFlow(PlaybackState.IdleState)

    /**
     * Used as height/width when WIDTH_FIXED: a 1000 px width gives (1000 *
     * 0.5224999785423279).toInt() = 522 px of height.
     */
    private var aspectRatio = 0.5224999785423279
    private var aspectRatioType = MediaViewComponent.AspectRatioType.WIDTH_FIXED
    /**
     * setScaleValue stores these and forwards them to the tracker, while createVisibilityTracker
     * reads View's getScaleX()/getScaleY() at construction.
     */
    private var scaleX = 1.0f
    private var scaleY = 1.0f
    /**
     * Holds every click and postback coroutine so updateNativeAd can cancel them; nothing else
     * removes entries.
     */
    private val launchedJobs = mutableListOf<Job>()
    private var campaignInteractor: CampaignInteractor? = null
    private var rewardEventListener: RewardEventListener? = null

    init {
        BuzzLog.d(TAG, "init()")
    }

    /**
     * Declared after init, so it is built once the fields above exist; its listener reads
     * videoController when visibility changes, not at creation.
     */
    private val visibilityTracker = createVisibilityTracker()

    /**
     * Cancelling jobs before swapping the state flow stops requests started for the previous ad
     * from writing into the new ad's state.
     */
    override fun updateNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd

        launchedJobs.forEach { it.cancel() }
        launchedJobs.clear()

        rewardState = MutableStateFlow(PlaybackState.IdleState)

        loadVideoView()
    }

    override fun onClicked(landingRequired: Boolean) {
        click(landingRequired)
    }

    /**
     * The reward listener hears every click, but playback starts only when landing is required and
     * a controller is loaded.
     */
    fun click(landingRequired: Boolean) {
        rewardEventListener?.onClicked()
        if (landingRequired) {
            videoController?.play()
        }
    }

    /**
     * Returns false while the player reports itself visible, so touches reach the player; returns
     * true when it is not visible; with no controller, default LinearLayout handling applies.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return videoController?.isVisible()?.not() ?: return super
            .onInterceptTouchEvent(ev)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // A positive ratio forces an EXACTLY spec on both axes. HEIGHT_FIXED multiplies height
        // instead, so 400 px of height gives (400 * 0.5224999785423279).toInt() = 208 px of width.
        // Any other type keeps both incoming sizes but still makes them exact.
        if (aspectRatio > 0) {
            var width = MeasureSpec.getSize(widthMeasureSpec)
            var height = MeasureSpec.getSize(heightMeasureSpec)
            if (MediaViewComponent.AspectRatioType.WIDTH_FIXED == aspectRatioType) {
                height = (width * aspectRatio).toInt()
            } else if (MediaViewComponent.AspectRatioType.HEIGHT_FIXED == aspectRatioType) {
                width = (height * aspectRatio).toInt()
            }
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Only this setter requests a layout; a new aspect ratio type takes effect at the next measure
     * pass.
     */
    override fun setAspectRatio(aspectRatio: Double) {
        this.aspectRatio = aspectRatio
        requestLayout()
    }

    override fun setAspectRatioType(aspectRatioType: MediaViewComponent.AspectRatioType) {
        this.aspectRatioType = aspectRatioType
    }

    /**
     * Drops the player but does not load a new one; a new player is built only on the next
     * updateNativeAd.
     */
    override fun updateCreative(creative: CreativeVideoSdkCovi) {
        if (this.creative == creative) return

        this.creative = creative
        videoController = null
        removeAllViews()
    }

    override fun setCreativeType(creativeType: Creative.Type?) {
        // noop
    }

    override fun setAutoPlayEnabled(enabled: Boolean) {
        // noop
    }

    override fun updateVideoUiConfig(videoUIConfig: VideoUIConfig) {
        // noop
    }

    override fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?) {
        this.campaignInteractor = campaignInteractor
    }

    /**
     * The stored values are not read anywhere else in this class; only the tracker uses them.
     */
    override fun setScaleValue(
        scaleX: Float,
        scaleY: Float,
    ) {
        this.scaleX = scaleX
        this.scaleY = scaleY
        visibilityTracker.updateScale(scaleX, scaleY)
    }

    override fun loadMediaImage(imageUrl: String?) {
        // noop
    }

    override fun updateRewardEventListener(rewardEventListener: RewardEventListener?) {
        this.rewardEventListener = rewardEventListener
    }

    /**
     * Both guards return before loading, leaving whatever view is already attached in place.
     */
    private fun loadVideoView() {
        val videoAdKey = creative.videoAdKey
        if (videoAdKey == null) {
            BuzzLog.e(TAG, "Creative doesn't have VideoAdKey. Video Player cannot be initialized.")
            return
        }

        val nativeAd = nativeAd
        if (nativeAd == null) {
            BuzzLog.e(TAG, "NativeAd is null. Video Player cannot be initialized.")
            return
        }

        // Passed back through the trailing lambda at the end of the loadView call.
        val appContext = context.applicationContext
        buzzCovi.loadView(
            context = context,
            videoAdKey = videoAdKey,
            autoPlay = AutoplayType.valueOf(creative.autoplay).toAutoPlay(),
            loadListener =
                object : BuzzCovi.BuzzCoviViewLoadListener {
                    override fun onError(videoAdError: BuzzCoviVideoViewError) {
                        BuzzLog.e(TAG, "Error is occurred while preparing video player: ${videoAdError.message}")
                    }

                    override fun onLoaded(
                        videoView: View,
                        videoController: BuzzCoviVideoController,
                    ) {
                        // BuzzCovi calls this on its IO dispatcher, so the views are touched on the main thread.
                        post {
                            // Clearing first keeps exactly one player view as a child when a new
                            // load completes.
                            removeAllViews()
                            addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                            // An ad that is already participated gets its saved video status
                            // restored before the controller is exposed to clicks and touches.
                            if (nativeAd.isParticipated()) {
                                videoController.applyPersistentVideoStatus()
                            }
                            // Assigned last, so touch and click handling only reach a player whose
                            // view is already attached.
                            this@VideoSdkCoviMediaViewComponent.videoController = videoController
                        }
                    }
                },
            videoAdEventListener =
                object : BuzzCoviVideoAdEventListener {
                    override fun onError() {
                        videoEventListener.onError(
                            VideoErrorStatus.PLAY_ERROR_UNKNOWN,
                            "Error occurred while playing video",
                        )
                    }

                    override fun onLanding() {
                        videoEventListener.onLanding()
                    }

                    override fun onPause() {
                        videoEventListener.onPause()
                    }

                    override fun onReplay() {
                        videoEventListener.onReplay()
                    }

                    override fun onResume() {
                        videoEventListener.onResume()
                    }

                    override fun onVideoEnded() {
                        // Idle means no reward info arrived, so a click is retried. Valid info
                        // leads to the postback, and invalid info fetches new info. Once rewarded,
                        // nothing more is requested.
                        when (val rewardState = rewardState.value) {
                            is PlaybackState.IdleState -> {
                                BuzzLog.d(TAG, "Video is ended but VideoRewardInfo is not found. Try to request click to get it.")
                                requestClickAndFetchVideoRewardInfo(nativeAd)
                            }

                            is PlaybackState.RewardInfoState -> {
                                if (rewardState.rewardInfo.isValid()) {
                                    requestRewardPostback(
                                        nativeAd = nativeAd,
                                        rewardInfo = rewardState.rewardInfo,
                                    )
                                } else {
                                    BuzzLog.e(TAG, "The VideoRewardInfo is invalid. Try to request click to get new one.")
                                    requestClickAndFetchVideoRewardInfo(nativeAd)
                                }
                            }

                            is PlaybackState.RewardedState -> Unit
                        }
                        // The listener is told about the end in every state, after any reward
                        // request has been launched.
                        videoEventListener.onVideoEnded()
                    }

                    // A start that follows an ended video is a replay and sends no new click
                    // request.
                    override fun onVideoStarted(wasVideoEnded: Boolean) {
                        if (wasVideoEnded.not()) {
                            requestClickAndFetchVideoRewardInfo(nativeAd)
                        }
                        videoEventListener.onVideoStarted()
                    }
                },
        ) { appContext }
    }

    /**
     * The when has no else branch, so an AutoplayType constant added without a mapping fails to
     * compile.
     */
    private fun AutoplayType.toAutoPlay(): BuzzCoviConfig.AutoPlay {
        return when (this) {
            AutoplayType.ENABLED -> BuzzCoviConfig.AutoPlay.ENABLED
            AutoplayType.DISABLED -> BuzzCoviConfig.AutoPlay.DISABLED
            AutoplayType.ON_WIFI -> BuzzCoviConfig.AutoPlay.ON_WIFI
        }
    }

    /**
     * Participated ads never send the click. The coroutine runs in a new IO scope not tied to the
     * view, so only launchedJobs can cancel it.
     */
    private fun requestClickAndFetchVideoRewardInfo(nativeAd: NativeAd) {
        BuzzLog.d(TAG, "requestClickAndFetchVideoRewardInfo()")

        if (nativeAd.isParticipated()) {
            BuzzLog.d(TAG, "Already participated. The request to Click API is aborted.")
            return
        }

        val appContext = context.applicationContext
        val job =
            CoroutineScope(Dispatchers.IO).launch {
                kotlin
                    .runCatching {
                        // Any exception from the use case, including cancellation, is caught by
                        // runCatching and goes to onFailure.
                        requestClickUseCase.execute(nativeAd, creative)
                    }.onSuccess { videoRewardInfo ->
                        BuzzLog.d(TAG, "requestClickAndFetchVideoRewardInfo() - onSuccess(VideoRewardInfo)")

                        // Written from the IO thread; onVideoEnded reads it later on the player's
                        // callback thread.
                        rewardState.value = PlaybackState.RewardInfoState(videoRewardInfo)
                    }.onFailure { throwable ->
                        BuzzLog.e(TAG, "requestClickAndFetchVideoRewardInfo() - onError", throwable)

                        // Branches are checked in order: an ALREADY_PARTICIPATED click error wins,
                        // then connectivity is checked at failure time to choose between a
                        // connected network error and a disconnected error.
                        val videoError: VideoError =
                            when {
                                throwable is VideoClickError &&
                                    throwable.errorType == VideoClickError.ErrorType.ALREADY_PARTICIPATED -> {
                                    VideoError.AlreadyParticipated
                                }

                                NetworkStatus(appContext).isConnected() -> {
                                    VideoError.NetworkErrorOnConnected(NetworkType.RequestClickAndFetchVideoItem, throwable)
                                }

                                else -> {
                                    VideoError.NetworkDisconnected(NetworkType.RequestClickAndFetchVideoItem)
                                }
                            }
                        // Called on the IO dispatcher, not the main thread.
                        videoEventListener.onError(
                            errorStatus = VideoErrorMapper.transform(videoError),
                            message = "Error occurred while playing video",
                        )
                    }
            }

        launchedJobs.add(job)
    }

    /**
     * Does nothing for participated ads or rewards of zero or less, and in those cases neither
     * launches a job nor calls onRequested.
     */
    private fun requestRewardPostback(
        nativeAd: NativeAd,
        rewardInfo: VideoSdkCoviRewardInfo,
    ) {
        BuzzLog.d(TAG, "requestRewardPostback()")

        if (nativeAd.isParticipated()) {
            BuzzLog.d(TAG, "Already participated. The request to Reward API is aborted.")
            return
        }

        if (nativeAd.reward <= 0) {
            BuzzLog.d(TAG, "Reward must be bigger than 0: but ${nativeAd.reward}. The request to Reward API is aborted.")
            return
        }

        val job =
            CoroutineScope(Dispatchers.IO).launch {
                kotlin
                    .runCatching {
                        // A null postbackUrl or sessionId throws NullPointerException inside
                        // runCatching, which is reported as BuzzRewardResult.UNKNOWN because it is
                        // not a RewardError.
                        requestRewardPostbackUseCase.requestRewardPostback(
                            postbackUrl = rewardInfo.postbackUrl!!,
                            sessionId = rewardInfo.sessionId!!,
                        )
                    }.onSuccess {
                        BuzzLog.d(TAG, "requestRewardPostback() - onSuccess()")
                        // Moving to RewardedState makes any later onVideoEnded request nothing
                        // more.
                        rewardState.value = PlaybackState.RewardedState

                        // Success and failure callbacks run on the IO dispatcher.
                        rewardEventListener?.onSuccess()
                    }.onFailure { throwable ->
                        BuzzLog.e(TAG, "requestRewardPostback() - onError()", throwable)

                        // Only RewardError is mapped to a specific result; every other exception
                        // becomes UNKNOWN.
                        if (throwable is RewardError) {
                            rewardEventListener?.onFailure(
                                BuzzRewardResult.getNativeAdRewardResultFromExceptionForJava(throwable),
                            )
                        } else {
                            rewardEventListener?.onFailure(BuzzRewardResult.UNKNOWN)
                        }
                    }
            }
        launchedJobs.add(job)

        // Fires right after the launch, so listeners normally hear onRequested before onSuccess or
        // onFailure.
        rewardEventListener?.onRequested()
    }

    /**
     * Visibility changes are forwarded to the current controller; they are dropped while none is
     * loaded.
     */
    private fun createVisibilityTracker(): VisibilityTracker {
        return VisibilityTracker(this, 1f, getScaleX(), getScaleY()).apply {
            addOnVisibilityChangeListener { visible ->
                videoController?.onVisibilityChanged(visible)
            }
        }
    }

    companion object {
        /**
         * Used as the tag for every BuzzLog call in this class.
         */
        private const val TAG = "VideoSdkMediaViewComponent"
    }

    /**
     * Reward progress for one native ad; only RewardInfoState carries data, the reward info used
     * by onVideoEnded.
     */
    private sealed interface PlaybackState {
        object IdleState : PlaybackState

        class RewardInfoState(val rewardInfo: VideoSdkCoviRewardInfo) : PlaybackState

        object RewardedState : PlaybackState
    }
}
