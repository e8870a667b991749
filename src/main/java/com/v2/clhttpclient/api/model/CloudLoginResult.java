/*
 * Maps a sign-in reply on top of CloudRequestResult's code and error fields. Gson reads
 * short_token and unified_id by their snake-case keys and the other fields by name.
 * AccountInfo.parse copies each field declared here. uid starts at -1 and stays -1 if the reply
 * omits it.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

/** Reply of a sign-in: the account's ids and token. */
public class CloudLoginResult extends CloudRequestResult {
    private String token;
    @SerializedName("short_token")
    private String shortToken;
    @SerializedName("unified_id")
    private String unifiedId;
    private long uid = -1;
    private String email;
    private String mobile;
    private String username;
    private int status;

    public String getToken() { return token; }
    public String getShortToken() { return shortToken; }
    public String getUnifiedId() { return unifiedId; }
    public long getUid() { return uid; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
    public String getUsername() { return username; }
    public int getStatus() { return status; }
}
