package com.v2.clhttpclient.api.model;

/** The {failflag, failmsg} reply envelope; failflag "0" is success. */
public class EsdRequestResult {
    private String failflag;
    private String failmsg;

    public String getFailflag() { return failflag; }
    public void setFailflag(String failflag) { this.failflag = failflag; }
    public String getFailmsg() { return failmsg; }
}
