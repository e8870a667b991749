/*
 * Maps a reply whose data is a single string. code and message have setters, but data is only
 * read.
 */
package com.v2.clhttpclient.api.model;

public class AiSummaryResult {
    private int code;
    private String message;
    private String data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getData() { return data; }
}
