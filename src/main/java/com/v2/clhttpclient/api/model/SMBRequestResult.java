package com.v2.clhttpclient.api.model;

/** Reply of the business-account (smb) service: code 0 is success. */
public class SMBRequestResult {
    private int code = -1;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
