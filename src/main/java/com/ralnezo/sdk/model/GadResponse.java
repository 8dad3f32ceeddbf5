package com.ralnezo.sdk.model;

/**
 * The envelope of every Gad server answer: code 0 is success, otherwise message tells why.
 */
public class GadResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
