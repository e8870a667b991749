package com.v2.clhttpclient.api.model;

public class BellWakeUpResult {
    private int code = -1;
    private String msg;

    public int getCode() { return code; }

    @Override
    public String toString() {
        return "BellWakeUpResult{code=" + code + ", msg=" + msg + "}";
    }
}
