package com.v2.clhttpclient.api.model;

/** Whether one sign-in provider is bound to the user (bindingStatus 1). */
public class CloudThirdPartyUserInfoResult extends CloudRequestResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private int bindingStatus;

        public int getBindingStatus() { return bindingStatus; }
    }
}
