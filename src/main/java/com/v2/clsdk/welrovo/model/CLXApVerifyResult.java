package com.v2.clsdk.welrovo.model;

/** The AP camera's answer to a user check or password change: 0 on success, and the session key it hands out. */
public class CLXApVerifyResult {
    private int code;
    private String key3;

    public int getCode() {
        return code;
    }

    public String getKey3() {
        return key3;
    }
}
