/* Stand-in for the older Vungle SDK 6 (see com.vungle.warren.Vungle): why a call failed. */
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int code;

    public VungleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
