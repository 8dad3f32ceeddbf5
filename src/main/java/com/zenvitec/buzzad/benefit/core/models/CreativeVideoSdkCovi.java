package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/** The creative of a video ad that the Covi player plays: its placement key and autoplay setting. */
public class CreativeVideoSdkCovi extends Creative {
    @SerializedName("video_ad_key")
    private String videoAdKey;
    @SerializedName("autoplay")
    private String autoplay;

    public String getVideoAdKey() {
        return videoAdKey;
    }

    public String getAutoplay() {
        return autoplay;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CreativeVideoSdkCovi && Objects.equals(((CreativeVideoSdkCovi) o).videoAdKey, videoAdKey)
                && Objects.equals(((CreativeVideoSdkCovi) o).autoplay, autoplay);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoAdKey, autoplay);
    }
}
