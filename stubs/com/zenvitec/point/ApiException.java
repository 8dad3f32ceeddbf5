package com.zenvitec.point;

/** Stand-in (see ApiClient): a failed point server call, with its HTTP status (0 when none came). */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(code + ": " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
