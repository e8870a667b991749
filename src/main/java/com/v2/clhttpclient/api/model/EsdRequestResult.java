package com.v2.clhttpclient.api.model;

/** The {failflag, failmsg} reply envelope; failflag 0 is success. */
public class EsdRequestResult {
    private int failflag = -1;
    private String failmsg;

    public int getFailflag() { return failflag; }
    public void setFailflag(int failflag) { this.failflag = failflag; }
    public String getFailmsg() { return failmsg; }
}
