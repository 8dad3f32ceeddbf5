/*
 * Holds the JSON-mapped fields of a VAST video ad and answers the VideoAd questions about minimum
 * watch time, postback and landing-page display from them. The nested MinimumTime turns a video
 * length in milliseconds into a required watch time in whole seconds. That time is kept between
 * one second and the video length. The object is passed around as a Parcelable, and the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. isValid accepts an
 * ad only when all four reference fields are present.
 */
package com.zenvitec.buzzad.benefit.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VastVideoAd extends VideoAd {

    @SerializedName("minimum_time")
    private MinimumTime minimumTime;
    @SerializedName("final_landing_beacon")
    private String finalLandingBeacon;
    @SerializedName("postback_url")
    private String postbackUrl;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("visible_final")
    private boolean showLandingPageOnOverlay;

    /**
     * Reads the fields in the same order writeToParcel writes them, so reordering either side
     * shifts every later field. The boolean travels as an int, and only 1 reads back as true.
     */
    protected VastVideoAd(Parcel in) {
        minimumTime = (MinimumTime) in.readSerializable();
        finalLandingBeacon = in.readString();
        postbackUrl = in.readString();
        sessionId = in.readString();
        showLandingPageOnOverlay = in.readInt() == 1;
    }

    @Override
    public int getMinimumTimeInSecond(long videoDuration) {
        // With no minimum time configured, the ad asks for one second of play, the same floor that
        // makeMinimumTimeInSecond applies.
        if (minimumTime == null) {
            return 1;
        } else {
            return minimumTime.makeMinimumTimeInSecond(videoDuration);
        }
    }

    @Override
    public String getMinimumTimeType() {
        if (minimumTime == null) {
            // An empty type and a value of -1 are the markers for "no minimum time". A configured
            // value is returned raw, without the clamping makeMinimumTimeInSecond does.
            return "";
        } else {
            return minimumTime.type;
        }
    }

    @Override
    public int getMinimumTimeValue() {
        if (minimumTime == null) {
            return -1;
        } else {
            return minimumTime.value;
        }
    }

    @Override
    public Map<String, String> getPostbackParams() {
        // A new map is built on each call, so callers may change it. It holds only the session id,
        // which is stored as a null value if the id is absent.
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        return params;
    }

    @Override
    public String getPostbackUrl() {
        return postbackUrl;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public String getFinalLandingBeacon() {
        return finalLandingBeacon;
    }

    @Override
    public boolean isShowLandingPageOnOverlay() {
        return showLandingPageOnOverlay;
    }

    @Override
    public boolean isValid() {
        // The landing-page flag is a primitive and always has a value, so it is not part of the
        // check.
        return minimumTime != null
                && finalLandingBeacon != null
                && postbackUrl != null
                && sessionId != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Map<String, Object> toMap() {
        // The minimum time goes in as the MinimumTime object itself, not as its type or value.
        Map<String, Object> returnMap = new HashMap<>();
        returnMap.put("minimumTime", minimumTime);
        returnMap.put("finalLandingBeacon", finalLandingBeacon);
        returnMap.put("sessionId", sessionId);
        returnMap.put("showLandingPageOnOverlay", showLandingPageOnOverlay);
        return returnMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by the Parcel constructor
        dest.writeSerializable(minimumTime);
        dest.writeString(finalLandingBeacon);
        dest.writeString(postbackUrl);
        dest.writeString(sessionId);
        dest.writeInt(showLandingPageOnOverlay ? 1 : 0);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<VastVideoAd> CREATOR = new Parcelable.Creator<VastVideoAd>() {
        @Override
        public VastVideoAd createFromParcel(Parcel in) {
            return new VastVideoAd(in);
        }

        @Override
        public VastVideoAd[] newArray(int size) {
            return new VastVideoAd[size];
        }
    };

    /**
     * Implements Serializable so it can travel through writeSerializable. The fixed
     * serialVersionUID keeps earlier serialized forms readable.
     */
    public static class MinimumTime implements Serializable {
        @SerializedName("type")
        public String type;
        @SerializedName("value")
        public int value;

        private static final long serialVersionUID = 3567879956093139766L;

        private MinimumTime(String type, int value) {
            this.type = type;
            this.value = value;
        }

        /**
         * type must be non-null, because a switch on a null String throws NullPointerException.
         * For a 30500 ms video, the length becomes 30 s: "time" with 45 gives 45, which is clamped
         * to 30; "percentage" with 50 gives 15; "play_start" gives 1; "play_end" or an unknown
         * type gives 30.
         */
        public int makeMinimumTimeInSecond(long videoDuration) {
            int videoDurationInSecond = (int) (adjustDuration(videoDuration) / 1000);
            int minimumTimeInSecond;
            switch (type) {
                case "time":
                    minimumTimeInSecond = value;
                    break;
                case "percentage":
                    // Integer division truncates, so a 45 s video at 33 percent gives 1485 / 100 =
                    // 14.
                    minimumTimeInSecond = videoDurationInSecond * value / 100;
                    break;
                case "play_start":
                    minimumTimeInSecond = 1;
                    break;
                case "play_end":
                    minimumTimeInSecond = videoDurationInSecond;
                    break;
                default:
                    minimumTimeInSecond = videoDurationInSecond;
                    break;
            }

            // The cap comes before the one-second floor, so the floor wins. A 0 s video still
            // yields 1, even though that exceeds its length.
            if (minimumTimeInSecond > videoDurationInSecond) {
                minimumTimeInSecond = videoDurationInSecond;
            }

            if (minimumTimeInSecond <= 0) {
                minimumTimeInSecond = 1;
            }

            return minimumTimeInSecond;
        }

        /**
         * Negative durations count as zero, so any type then ends at the one-second floor.
         */
        private long adjustDuration(long durationInMs) {
            long adjustedDuration = durationInMs;
            if (durationInMs < 0) {
                adjustedDuration = 0;
            }
            return adjustedDuration;
        }
    }
}
