/* Stand-in for the Kakao SDK v2 (see com.kakao.sdk.common.KakaoSdk): an error raised on the device. */
package com.kakao.sdk.common.model;

public class ClientError extends RuntimeException {
    private final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public ClientErrorCause getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "ClientError(" + reason + ", " + getMessage() + ")";
    }
}
