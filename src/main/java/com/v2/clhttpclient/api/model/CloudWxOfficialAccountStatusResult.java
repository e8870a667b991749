package com.v2.clhttpclient.api.model;

/** Whether the user follows the official account. */
public class CloudWxOfficialAccountStatusResult extends CloudRequestResult {
    private Boolean data;

    public Boolean getData() { return data; }
}
