package com.v2.clhttpclient.api.model;

/**
 * The product's register switch for this app version and store: whether the version is the one
 * under app-store review. code 0 is a good answer.
 */
public class GetRegisterSwitchInfo {
    private int code = -1;
    private boolean forAppStore = true;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isForAppStore() {
        return forAppStore;
    }
}
