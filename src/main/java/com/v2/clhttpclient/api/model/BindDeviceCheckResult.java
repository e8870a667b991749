package com.v2.clhttpclient.api.model;

/** Whether a camera has bound itself to the account with a check id, and which. */
public class BindDeviceCheckResult {
    private boolean bound;
    private String deviceId;
    private String mac;
    private String bindAccount;

    public boolean isBound() { return bound; }
    public String getDeviceId() { return deviceId; }
    public String getMac() { return mac; }
    public String getBindAccount() { return bindAccount; }
}
