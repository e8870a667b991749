package com.v2.clhttpclient.api.model;

/** The cloud region a camera belongs to (data); code "0" is success. */
public class GetCameraRegionResult {
    private String code;
    private String data;

    public String getCode() { return code; }
    public String getData() { return data; }
}
