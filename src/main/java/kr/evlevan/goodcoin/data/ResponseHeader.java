package kr.evlevan.goodcoin.data;

/**
 * The header of a server answer: its code (200 is success) and message. The code starts at 0, so
 * a header that no answer has filled never reads as a success.
 */
public class ResponseHeader {
    private int code = 0;
    private String message = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
