package com.zenvitec.buzzad.benefit.core.ad;

import java.net.SocketTimeoutException;

/** Why ads could not be had: a known type, or the failure that caused it. */
public class AdError extends Exception {
    public enum AdErrorType {
        UNKNOWN,
        NOT_INITIALIZED,
        EMPTY_RESPONSE,
        PRIVACY_POLICY_NOT_ALLOWED,
        CONNECTION_TIMEOUT,
        GOOGLE_AGE_POLICY,
    }

    private final AdErrorType adErrorType;

    public AdError(AdErrorType adErrorType) {
        super(adErrorType.name());
        this.adErrorType = adErrorType;
    }

    public AdError(Throwable cause) {
        super(cause);
        this.adErrorType = cause instanceof SocketTimeoutException ? AdErrorType.CONNECTION_TIMEOUT : AdErrorType.UNKNOWN;
    }

    public AdErrorType getAdErrorType() {
        return adErrorType;
    }
}
