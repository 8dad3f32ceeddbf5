/* Stand-in for the Kakao SDK v1 (sign-in and KakaoLink service, not served here): the members the app calls. There is no KakaoTalk or Kakao account on this host. */
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

public abstract class MeV2ResponseCallback extends ResponseCallback<MeV2Response> {
    public abstract void onSessionClosed(ErrorResult errorResult);
}
