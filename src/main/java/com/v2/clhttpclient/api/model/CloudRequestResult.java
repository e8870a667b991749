package com.v2.clhttpclient.api.model;

/** Reply of the account (oauth) endpoints: code 0 is success, error/description tell why not. */
public class CloudRequestResult {
    protected int code = -1;
    protected String error;
    protected String description;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError() { return error; }
    public String getDescription() { return description; }
}
