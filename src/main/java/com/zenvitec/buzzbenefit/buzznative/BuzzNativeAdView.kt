/*
 * Wraps the base native ad view, tracks whether it is attached to a window that has focus, and
 * uses that state to show or hide an overlay or to ask for the next ad. Attach, detach and focus
 * changes call updateActualVisibility(false), and a participation event on the ad calls it with
 * true. That call launches on the view-tree lifecycle scope and asks NativeOverlayViewModel
 * whether the overlay should show. When the view is visible but the overlay is not, it falls back
 * to refreshIfPossible. The overlay only takes effect after setNativeOverlay has created it,
 * because every overlay call goes through a nullable reference.
 */
package com.zenvitec.buzzbenefit.buzznative

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.nativead.domain.NativeType
import com.zenvitec.buzzad.benefit.nativead.presentation.NativeOverlayView
import com.zenvitec.buzzad.benefit.nativead.presentation.NativeOverlayViewModel
import com.zenvitec.buzzad.benefit.nativead.presentation.NativeToHubViewModel
import com.zenvitec.buzzad.benefit.nativead.presentation.OnOverlayClickListener
import com.zenvitec.buzzad.benefit.nativead2.internal.presentation.NativeAd2ViewEventListener
import com.zenvitec.buzzad.benefit.nativead2.internal.presentation.NativeAd2ViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewInternal
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig
import com.zenvitec.buzzlib.logger.BuzzLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "NativeAd2View"
private const val TAG_DEBUG = "TRACK_DEBUG"

class BuzzNativeAdView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NativeAdViewInternal(
    context, attributeSet,
    defStyleAttr
) {
    override fun getNativeType(): NativeType {
        return NativeType.NATIVE2
    }

    /**
     * Setting this to true hides the overlay at once. Setting it back to false does not show it
     * again; showOverlayIfPossible checks the flag before each show.
     */
    override var isFeedPromotionView: Boolean = false
        set(value) {
            field = value
            if (value) {
                BuzzLog.d(TAG, "[Overlay] set isFeedPromotionView to true ->")
                nativeOverlayView?.visibility = GONE
            }
        }

    private var nativeAd2ViewEventListener: NativeAd2ViewEventListener? = null
    private var nativeOverlayView: NativeOverlayView? = null
    private var attachedToWindow = false
    private val nativeToHubViewModel by lazy {
        NativeToHubViewModel()
    }
    private val nativeOverlayViewModel = NativeOverlayViewModel(getNativeType())

    /**
     * A focus change in either direction re-evaluates the overlay as non-participated, reading
     * focus fresh through isAttachedAndFocused.
     */
    private val windowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        BuzzLog.d(TAG, "[Overlay] addOnWindowFocusChangeListener -> $hasFocus title = ${nativeAd?.title}")
        updateActualVisibility(false)
    }
    /**
     * Does nothing unless both an ad and a navigator unit id exist. It takes the deeplink and
     * content type from the shared companion-level overlay content, navigates, reports the click,
     * then hides the overlay.
     */
    private val overlayClickListener = object : OnOverlayClickListener {
        override fun onOverlayClick() {
            val nativeAd = this@BuzzNativeAdView.nativeAd ?: return
            val unitId = this@BuzzNativeAdView.buzzAdNavigator?.unitId ?: return
            val landingUrl = NativeOverlayViewModel.nativeOverlayContent?.deeplink
            navigateToFeed(landingUrl, NativeOverlayViewModel.nativeOverlayContent?.contentType)
            nativeOverlayViewModel.onOverlayClick(nativeAd, unitId)
            nativeOverlayView?.setOverlayGone()
        }
    }

    companion object {
        /**
         * An ad is refreshable once it has been participated in or rewarded, or clicked with
         * reward status RECEIVED, or clicked when both reward and actionReward are 0. For example,
         * isClicked true with reward 0 and actionReward 0 gives true even when not participated.
         * An unclicked ad that is neither participated nor rewarded gives false.
         */
        internal fun canRefreshNativeAd2(nativeAd: NativeAd): Boolean {
            val alreadyParticipatedAd = nativeAd.isClicked && nativeAd.ad.rewardStatus == Ad.RewardStatus.RECEIVED
            val nonRewardContent = nativeAd.ad.reward == 0 && nativeAd.ad.actionReward == 0 && nativeAd.isClicked
            val canRefreshNativeAd = nativeAd.isParticipated || nativeAd.isRewarded || alreadyParticipatedAd || nonRewardContent
            BuzzLog.d(
                TAG,
                "canRefreshNativeAd2: $canRefreshNativeAd\n" +
                        "\t(id) title: (${nativeAd.id}) ${nativeAd.title}" +
                        "\n\tnativeAd.isParticipated: ${nativeAd.isParticipated}" +
                        "\n\tnativeAd.isRewarded: ${nativeAd.isRewarded}" +
                        "\n\talreadyParticipatedAd: $alreadyParticipatedAd" +
                        "\n\tnonRewardContent: $nonRewardContent",
            )
            return canRefreshNativeAd
        }
    }

    private var viewModel: NativeAd2ViewModel? = null

    /**
     * The flag is set first so the re-evaluation it triggers already sees the view as attached.
     * The focus listener added here is removed again in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAttachedToWindow(true)
        this.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    /**
     * The flag is cleared before re-evaluation, so the overlay decision sees the view as not
     * visible.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setAttachedToWindow(false)
        this.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    /**
     * Each call registers a new listener on the given ad. Only onParticipated acts, re-evaluating
     * visibility on the participated path; the other callbacks are empty.
     */
    override fun setNativeAd(nativeAd: NativeAd?) {
        super.setNativeAd(nativeAd)

        nativeAd?.addNativeAdEventListener(object : NativeAdEventListener {
            override fun onImpressed(nativeAd: NativeAd) {
            }

            override fun onRewardRequested(nativeAd: NativeAd) {
            }

            override fun onClicked(nativeAd: NativeAd) {
            }

            override fun onParticipated(nativeAd: NativeAd) {
                BuzzLog.d(TAG, "onParticipated: ${nativeAd.title}")
                updateVisibilityAfterParticipation()
            }

            override fun onRewarded(nativeAd: NativeAd, nativeAdBuzzRewardResult: RewardResult?) {
            }
        })
    }

    /**
     * With no lifecycle owner in the view tree, the launch is skipped and the callback runs at
     * once. Otherwise it runs inside the coroutine after the hub check. Every path passes true.
     */
    override fun onClickEvent(callback: (isAdClick: Boolean) -> Unit) {
        lifecycleScope?.launch {
            val nativeAd = nativeAd
            if (nativeAd != null) {
                // The hub opens only when the native-to-hub view model reports ready; the click is
                // still reported to the overlay view model either way.
                if (nativeToHubViewModel.isNativeToHubReady(nativeAd)) {
                    // Open the benefit hub at the native-to-hub route
                    val configBuilder = BuzzBenefitHubConfig.Builder()
                    configBuilder.routePath(nativeToHubViewModel.getNativeToHubRoutePath())
                    buzzAdNavigator?.apply {
                        entryPoint = EntryPoint(EntryPoint.Type.NATIVE_TO_HUB, nativeAd.unitId)
                        open(context, configBuilder.build())
                    }
                }

                nativeOverlayViewModel.onNativeAdClicked(nativeAd, buzzAdNavigator?.unitId, lifecycleScope)
                callback(true)
            } else {
                callback(true)
            }
        } ?: callback(true)
    }

    /**
     * Does nothing when there is no ad, no listener, or canRefreshNativeAd2 returns false.
     */
    fun refreshIfPossible() {
        BuzzLog.d(TAG, "[Native 2.0] refreshIfPossible")
        val nativeAd = nativeAd ?: return
        if (canRefreshNativeAd2(nativeAd)) {
            nativeAd2ViewEventListener?.tryLoadingNextAd()
        }
    }

    internal fun setNativeAd2ViewEventListener(nativeAd2ViewEventListener: NativeAd2ViewEventListener?) {
        this.nativeAd2ViewEventListener = nativeAd2ViewEventListener
    }

    /**
     * Only the first call creates the overlay, and later calls are ignored even with a different
     * layout. With no custom layout, the overlay is added to this view with the default
     * background; otherwise it is added to the given layout with the custom background.
     */
    internal fun setNativeOverlay(customOverlayViewLayout: ViewGroup?) {
        if (nativeOverlayView == null) {
            nativeOverlayView = NativeOverlayView(context)
            if (customOverlayViewLayout == null) {
                nativeOverlayView?.setBackgroundResource(R.drawable.buzz_native_overlay_default_background)
                addView(nativeOverlayView)
            } else {
                nativeOverlayView?.setBackgroundResource(R.drawable.buzz_native_overlay_custom_background)
                customOverlayViewLayout.addView(nativeOverlayView)
            }
            checkOverlayRemoteConfig()
        }
    }

    internal fun setViewModel(viewModel: NativeAd2ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Looked up on every access, so it is null until the view sits in a tree with a lifecycle
     * owner.
     */
    internal val lifecycleScope: CoroutineScope?
        get() = findViewTreeLifecycleOwner()?.lifecycleScope

    /**
     * Both conditions are needed: a view can stay attached while its window loses focus.
     */
    private fun isAttachedAndFocused(): Boolean {
        return attachedToWindow && hasWindowFocus()
    }

    /**
     * The remote-config result is only logged and does not stop the overlay from being created.
     */
    private fun checkOverlayRemoteConfig() {
        // 지면 remote config 활성화 여부 확인
        val nativeOverlayRemoteConfigEnabled = NativeOverlayViewModel.nativeOverlayRemoteConfigEnabled(
            getNativeType(),
            this.nativeAd?.unitId,
            this.buzzAdNavigator?.unitId,
        )
        if (!nativeOverlayRemoteConfigEnabled) {
            BuzzLog.w(TAG, "[Overlay] Native Overlay remote config is disabled.")
        }
    }

    /**
     * Routes participation through the participated branch of the overlay decision.
     */
    private fun updateVisibilityAfterParticipation() {
        updateActualVisibility(true)
    }

    private fun setAttachedToWindow(value: Boolean) {
        attachedToWindow = value
        BuzzLog.d(TAG, "[Overlay] set attachedToWindow to $value ->")
        updateActualVisibility(false)
    }

    /**
     * Visibility is sampled before the launch, so the coroutine uses the state at call time rather
     * than when it runs. When the overlay cannot be shown and the view is visible, the code tries
     * a refresh instead. For example, attached and focused with the overlay left hidden leads to
     * refreshIfPossible, while a detached view only logs.
     */
    private fun updateActualVisibility(isParticipated: Boolean) {
        val isNativeAdVisible = isAttachedAndFocused()
        lifecycleScope?.launch {
            val nativeAd = nativeAd ?: return@launch
            BuzzLog.d(
                TAG,
                "[Overlay] NativeAd2View updateActualVisibility 네이티브 가시성 변경 -> 오버레이 상태 업데이트\n" +
                        "\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n" +
                        "\tisNativeAdVisible: $isNativeAdVisible " +
                        "nativeOverlayView: $nativeOverlayView\n",
            )
            val showOverlaySuccess = showOverlayIfPossible(nativeAd, isNativeAdVisible, isParticipated)
            if (!showOverlaySuccess) {
                BuzzLog.d(
                    TAG,
                    "[Overlay] NativeAd2View updateActualVisibility 네이티브 가시성 변경 오버레이 띄우기 실패 isNativeAdVisible = $isNativeAdVisible\n" +
                            "\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n",
                )
                if (isNativeAdVisible) {
                    BuzzLog.d(
                        TAG,
                        "[Overlay] NativeAd2View updateActualVisibility 광고 갱신 시도\n" +
                                "\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n",
                    )
                    refreshIfPossible()
                }
            }
        }
    }

    /**
     * Picks the participated or normal state update on the view model, peeking at the next ad
     * without consuming it.
     */
    private suspend fun showOverlayIfPossible(
        nativeAd: NativeAd,
        isNativeAdVisible: Boolean,
        isParticipated: Boolean,
    ): Boolean {
        val nextNativeAd = viewModel?.peekNextNativeAd()
        val unitId = buzzAdNavigator?.unitId

        val shouldShowOverlay = if (!isParticipated) {
            nativeOverlayViewModel.updateOverlayState(nativeAd, nextNativeAd, unitId, isNativeAdVisible)
        } else {
            nativeOverlayViewModel.updateParticipatedOverlayState(nativeAd, nextNativeAd, unitId, isNativeAdVisible)
        }

        BuzzLog.d(
            TAG,
            "[Overlay] showOverlayIfPossible: shouldShowOverlay = $shouldShowOverlay " +
                    "isNativeAdVisible: $isNativeAdVisible isParticipated = $isParticipated\n" +
                    "\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n",
        )
        // The overlay shows only when the view model allows it and this is not a feed promotion
        // view. It is hidden only on the non-participated path, so after participation a negative
        // decision leaves the overlay as it was.
        if (shouldShowOverlay && !isFeedPromotionView) {
            nativeOverlayView?.showOverlayIfPossible(
                NativeOverlayViewModel.nativeOverlayContent,
                nativeAd,
                buzzAdNavigator?.unitId,
                overlayClickListener,
                height,
            )
        } else if (!isParticipated) {
            nativeOverlayView?.setOverlayGone()
        }

        // The result reads the overlay's actual visibility, because the show call may leave it
        // hidden. A missing overlay view counts as not visible, so this returns false and can lead
        // to a refresh.
        val isOverlayVisible = nativeOverlayView?.visibility == VISIBLE
        return (isNativeAdVisible && isOverlayVisible).also { result ->
            BuzzLog.d(
                TAG_DEBUG,
                "showOverlayIfPossible: result = $result, isNativeAdVisible = $isNativeAdVisible, visibility = $isOverlayVisible",
            )
        }
    }
}
