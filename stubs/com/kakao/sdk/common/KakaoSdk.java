/*
 * Stand-in for the Kakao SDK v2 (com.kakao.sdk), a sign-in service that isn't served on Maven Central
 * and can't be reached here. It only keeps the app key that the app set up.
 */
package com.kakao.sdk.common;

import android.content.Context;

public final class KakaoSdk {
    static String appKey;

    private KakaoSdk() {}

    public static void init(Context context, String appKey) {
        KakaoSdk.appKey = appKey;
    }

    /** The app key given to init, or null before it. */
    public static String getAppKey() {
        return appKey;
    }
}
