package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * The sign-in identities bound to an account: one entry per provider (idp "wechat", "facebook",
 * "google"), and the account's own e-mail/phone as type "1".
 */
public class CloudThirdPartyUserInfoResultV2 extends CloudRequestResult {
    private List<UserInfo> data;

    public List<UserInfo> getData() { return data; }

    public static class UserInfo {
        private String idp;
        private String idpValue;
        private String type;
        private String email;
        private String mobile;

        public String getIdp() { return idp; }
        public String getIdpValue() { return idpValue; }
        public String getType() { return type; }
        public String getEmail() { return email; }
        public String getMobile() { return mobile; }
    }
}
