/* Stand-in for the Kakao SDK v2 (see com.kakao.sdk.common.KakaoSdk): the token a login gives. */
package com.kakao.sdk.auth.model;

public class OAuthToken {
    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
