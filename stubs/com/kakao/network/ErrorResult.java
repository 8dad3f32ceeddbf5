/* Stand-in for the Kakao SDK v1 (sign-in and KakaoLink service, not served here): the members the app calls. There is no KakaoTalk or Kakao account on this host. */
package com.kakao.network;

public class ErrorResult {
    private final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResult{" + message + "}";
    }
}
