package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener
import com.zenvitec.buzzad.benefit.presentation.video.VideoSdkCoviMediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestClickAndFetchVideoSdkRewardInfoUseCase
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestRewardPostbackUseCase
import com.zenvitec.buzzbenefit.buzznative.BuzzRewardResult
import com.zenvitec.buzzlib.logger.BuzzLog

/**
 * Where a native ad's image or video goes. A Covi video creative gets its player here, and the
 * reward that the video earns reaches the ad's listeners; this build loads no images, so other
 * creatives leave it empty.
 */
open class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var videoComponent: VideoSdkCoviMediaViewComponent? = null
    private var nativeAd: NativeAd? = null

    fun setNativeAd(nativeAd: NativeAd) {
        if (nativeAd === this.nativeAd) return
        this.nativeAd = nativeAd
        val creative = nativeAd.ad.creative as? CreativeVideoSdkCovi
        visibility = if (creative == null) GONE else VISIBLE
        if (creative == null) {
            // A row that shows another ad now lets go of the video (its player pauses when removed).
            removeAllViews()
            videoComponent = null
            return
        }
        val component = videoComponent ?: createVideoComponent(creative).also {
            videoComponent = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        component.updateCreative(creative)
        component.updateRewardEventListener(object : RewardEventListener {
            override fun onClicked() = nativeAd.onClicked()
            override fun onRequested() = nativeAd.onParticipating()
            override fun onSuccess() = nativeAd.onParticipated(RewardResult.SUCCESS)
            override fun onFailure(result: BuzzRewardResult) = nativeAd.onParticipated(result)
        })
        component.updateNativeAd(nativeAd)
    }

    private fun createVideoComponent(creative: CreativeVideoSdkCovi): VideoSdkCoviMediaViewComponent {
        val core = BuzzAdBenefitBase.getInstance().core
        val dispatcher = core.videoEventDispatcher
        return VideoSdkCoviMediaViewComponent(
            context, creative,
            RequestClickAndFetchVideoSdkRewardInfoUseCase(dispatcher.fetchVideoUseCase, core.authManager),
            RequestRewardPostbackUseCase(dispatcher.sendPostbackUseCase),
            object : VideoEventListener {
                override fun onError(errorStatus: VideoErrorStatus, message: String) = BuzzLog.e(TAG, "$message: $errorStatus")
                override fun onLanding() = Unit
                override fun onPause() = Unit
                override fun onReplay() = Unit
                override fun onResume() = Unit
                override fun onVideoEnded() = Unit
                override fun onVideoStarted() = Unit
            },
        )
    }

    private companion object {
        const val TAG = "MediaView"
    }
}

/** A native ad's call to action. */
class DefaultCtaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)

/** Tells the reward a native ad still gives. */
class TickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    fun bind(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        text = if (nativeAd.reward > 0 && !nativeAd.isRewarded) context.getString(R.string.bz_feed_ad_reward, nativeAd.reward) else ""
    }
}
