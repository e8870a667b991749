package com.v2.clhttpclient.api.model;

/** The {code, data, msg} reply envelope; code 200 is success. */
public class BaseServiceResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
