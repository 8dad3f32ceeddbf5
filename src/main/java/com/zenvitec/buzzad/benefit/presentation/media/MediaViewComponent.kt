package com.zenvitec.buzzad.benefit.presentation.media

import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.video.VideoUIConfig

/** The part of a MediaView that shows one kind of creative. */
interface MediaViewComponent {
    enum class AspectRatioType { WIDTH_FIXED, HEIGHT_FIXED }

    fun updateNativeAd(nativeAd: NativeAd?)
    fun onClicked(landingRequired: Boolean)
    fun setAspectRatio(aspectRatio: Double)
    fun setAspectRatioType(aspectRatioType: AspectRatioType)
    fun setCreativeType(creativeType: Creative.Type?)
    fun setAutoPlayEnabled(enabled: Boolean)
    fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?)
    fun setScaleValue(scaleX: Float, scaleY: Float)
    fun loadMediaImage(imageUrl: String?)
    fun updateRewardEventListener(rewardEventListener: RewardEventListener?)
}

interface VideoMediaViewComponent {
    fun updateCreative(creative: CreativeVideoSdkCovi)
    fun updateVideoUiConfig(videoUIConfig: VideoUIConfig)
}
