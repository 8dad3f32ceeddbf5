/* Stand-in for the Kakao SDK v1 (sign-in and KakaoLink service, not served here): the members the app calls. There is no KakaoTalk or Kakao account on this host. */
package com.kakao.util.helper.log;

public class Logger {
    public static void e(String message) {
        android.util.Log.e("Kakao", message);
    }
}
