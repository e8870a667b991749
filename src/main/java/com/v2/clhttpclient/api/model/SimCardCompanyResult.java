package com.v2.clhttpclient.api.model;

/** The operator of a camera's SIM card and its page. */
public class SimCardCompanyResult {
    private String code;
    private String msg;
    private Data data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private String name;
        private String redirectUrl;

        public String getName() { return name; }
        public String getRedirectUrl() { return redirectUrl; }
    }
}
