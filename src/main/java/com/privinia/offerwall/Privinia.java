/*
 * Public entry point of the offerwall. init stores the app code and setUser copies the user's
 * details into the shared OfferConfig. open launches RdWebActivity, which builds its URL from
 * whatever the config holds when it starts, so init and setUser belong before open.
 */
package com.privinia.offerwall;

import android.app.Activity;
import android.content.Intent;

public final class Privinia {
    public static void init(String appCode) {
        OfferConfig.getInstance().appCode = appCode;

    }

    public static void open(Activity activity) {
        // Clears a campaign left from an earlier open call, so the URL gets no cid.
        OfferConfig.getInstance().campaignId = "";
        activity.startActivity(new Intent(activity, RdWebActivity.class));
    }

    public static void open(Activity activity, String campaignID) {
        OfferConfig.getInstance().campaignId = campaignID;
        activity.startActivity(new Intent(activity, RdWebActivity.class));
    }

    public static enum Gender {
        NONE,
        MALE,
        FEMALE;
    }

    public static class UserData {
        private final String mUserId;
        private final int mAge;
        private final Privinia.Gender mGender;

        public UserData(String userId, int age, Privinia.Gender gender) {
            this.mUserId = userId;
            this.mAge = age;
            this.mGender = gender;
        }

        /**
         * Age 0 and Gender.NONE mean unknown; setUser sends them as a=0 and an empty g.
         */
        public UserData(String userId) {
            this.mUserId = userId;
            this.mAge = 0;
            this.mGender = Privinia.Gender.NONE;
        }

        public String getUserId() {
            return this.mUserId;
        }

        public int getAge() {
            return this.mAge;
        }

        public Privinia.Gender getGender() {
            return this.mGender;
        }
    }

    public static void setUser(UserData user) {
        OfferConfig config = OfferConfig.getInstance();

        config.userId = user.getUserId();
        // Example: 150 becomes 100, -5 and 0 become 0, and 35 stays 35.
        int age = user.getAge();
        // 나이는 0 ~ 100 범위로 제한
        config.age = age > 0 ? (age > 100 ? 100 : age) : 0;

        Privinia.Gender gender = user.getGender();

        // M, F or an empty string is what buildUrl sends as the g parameter.
        switch (gender) {
            case MALE:
                config.gender = "M";
                break;
            case FEMALE:
                config.gender = "F";
                break;
            case NONE:
            default:
                config.gender = "";
        }

    }
}
