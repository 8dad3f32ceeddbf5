/* Stand-in for the Kakao SDK v1 (sign-in and KakaoLink service, not served here): the members the app calls. There is no KakaoTalk or Kakao account on this host. */
package com.kakao.usermgmt.response;

public class MeV2Response {
    private final long id;
    private final String nickname, profileImagePath;

    public MeV2Response(long id, String nickname, String profileImagePath) {
        this.id = id;
        this.nickname = nickname;
        this.profileImagePath = profileImagePath;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }
}
