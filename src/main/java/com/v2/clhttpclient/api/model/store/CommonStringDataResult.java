package com.v2.clhttpclient.api.model.store;

/** A {code, msg, data} reply whose data is text; code "200" is success. */
public class CommonStringDataResult {
    private String code;
    private String msg;
    private String data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getData() { return data; }
}
