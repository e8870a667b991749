package com.v2.clhttpclient.api.model;

/** A {code, data, msg} reply whose code 0 is success. */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
