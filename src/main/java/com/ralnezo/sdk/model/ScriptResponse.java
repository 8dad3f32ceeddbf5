package com.ralnezo.sdk.model;

/**
 * Answer of setup (account and point unit of the media) and of the script request (the script
 * that drives a perform page).
 */
public class ScriptResponse extends GadResponse {
    private String script;
    private String account;
    private String point_unit;

    public String getScript() {
        return script;
    }

    public String getAccount() {
        return account;
    }

    public String getPointUnit() {
        return point_unit;
    }
}
