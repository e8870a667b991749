package com.v2.clhttpclient.api.model.store;

/** {code, msg} reply of the file and store endpoints; code "0" is success. */
public class BaseResult {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
}
