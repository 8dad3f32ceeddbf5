/*
 * Holds a server response status ("rst") and message ("msg"); the JsonField keys map these for
 * JsonMapper.
 */
package com.dravedor.sdk.greenp.v2;

public class ApiResult  {

    @JsonField("rst")
    public String status;
    @JsonField("msg")
    public String msg;

    // 응답메시지
    public String getMsg() {
        return msg;
    }
    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
