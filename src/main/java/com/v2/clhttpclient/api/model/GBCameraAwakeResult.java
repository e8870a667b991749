package com.v2.clhttpclient.api.model;

/** The relay a woken camera streams its recording through. */
public class GBCameraAwakeResult {
    private String code;
    private String ip;
    private Integer downloadPort;

    public String getCode() { return code; }
    public String getIp() { return ip; }
    public Integer getDownloadPort() { return downloadPort; }
}
