package com.v2.clhttpclient.api.model;

/** The token that opens a camera shared with this account. */
public class ShareIdToTokenResult extends CloudRequestResult {
    private String token;

    public String getToken() { return token; }
}
