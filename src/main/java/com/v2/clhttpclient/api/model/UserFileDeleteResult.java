/*
 * Holds a code and msg pair; code stays at -1 until a value is set.
 */
package com.v2.clhttpclient.api.model;

public class UserFileDeleteResult {
    private int code = -1;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
