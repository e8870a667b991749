package com.v2.clhttpclient.api.model;

/** The cloud's check id for a camera about to be added (code 0 when given). */
public class GetCheckIdResultInfo {
    private int code = -1;
    private String checkId;

    public int getCode() { return code; }
    public String getCheckId() { return checkId; }
}
