/* Stand-in for the Kakao SDK v2 (see com.kakao.sdk.common.KakaoSdk): why a call failed on the device. */
package com.kakao.sdk.common.model;

public enum ClientErrorCause {
    Cancelled, NotSupported, TokenNotFound, IllegalState
}
