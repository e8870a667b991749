package com.v2.clhttpclient.api.model;

/** Reply of the push service: code 0 is success. */
public class UpnsRequestResult {
    private int code = -1;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
