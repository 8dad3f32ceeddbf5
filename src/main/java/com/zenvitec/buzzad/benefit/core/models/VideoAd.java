package com.zenvitec.buzzad.benefit.core.models;

import android.os.Parcelable;

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo;

import java.util.Map;

/** A video ad's reward terms: how long it must play, and where its reward is claimed. */
public abstract class VideoAd implements Parcelable, VideoSdkCoviRewardInfo {
    public abstract int getMinimumTimeInSecond(long videoDuration);

    public abstract String getMinimumTimeType();

    public abstract int getMinimumTimeValue();

    public abstract Map<String, String> getPostbackParams();

    @Override
    public abstract String getPostbackUrl();

    @Override
    public abstract String getSessionId();

    public abstract boolean isShowLandingPageOnOverlay();

    @Override
    public abstract boolean isValid();

    public abstract Map<String, Object> toMap();
}
