package com.v2.clhttpclient.api.model;

/** The device a bought service package is bound to; code 200 is success. */
public class RelevanceDetailResult {
    private int code = -1;
    private String msg;
    private Detail data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Detail getData() { return data; }

    public static class Detail {
        private String deviceId;

        public String getDeviceId() { return deviceId; }
    }
}
