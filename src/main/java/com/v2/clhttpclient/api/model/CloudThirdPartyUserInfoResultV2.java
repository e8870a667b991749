package com.v2.clhttpclient.api.model;

import java.util.List;

/** The sign-in providers bound to an account: one entry per provider (idp "wechat", "facebook", "google"). */
public class CloudThirdPartyUserInfoResultV2 extends CloudRequestResult {
    private List<UserInfo> data;

    public List<UserInfo> getData() { return data; }

    public static class UserInfo {
        private String idp;
        private String idpValue;

        public String getIdp() { return idp; }
        public String getIdpValue() { return idpValue; }
    }
}
