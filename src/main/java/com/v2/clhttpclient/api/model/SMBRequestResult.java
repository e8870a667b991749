package com.v2.clhttpclient.api.model;

public class SMBRequestResult {
    private int code;

    public int getCode() { return code; }
}
