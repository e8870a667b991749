/*
 * Holds the signed-in account's identity and credentials in one mutable object. parse copies the
 * fields of a CloudLoginResult and adds the account name and password the caller signed in with.
 * Setters let callers change single fields later. shortToken, userId and status have no setter, so
 * only parse writes them. clientId is never touched by parse and stays null until setClientId is
 * called.
 */
package com.v2.clhttpclient.api.model;

/**
 * The signed-in account: who, its token and ids. Filled from a login reply by parse().
 */
public class AccountInfo {
    private String account;
    private String email;
    private String password;
    private String phoneNumber;
    private String token;
    private String shortToken;
    private String unifiedId;
    private String userId;
    private String userName;
    /**
     * Stays -1 until parse or setUid runs, so an instance built but not yet filled shows -1 rather
     * than 0.
     */
    private long uid = -1;
    private int status;
    /** The product key (client id) the account signed in with. */
    private String clientId;

    /** Takes the reply's ids and token; account and password are what the user signed in with. */
    public void parse(CloudLoginResult result, String account, String password) {
        this.account = account;
        this.password = password;
        this.email = result.getEmail();
        this.phoneNumber = result.getMobile();
        this.token = result.getToken();
        this.shortToken = result.getShortToken();
        this.unifiedId = result.getUnifiedId();
        this.uid = result.getUid();
        // userId is uid as decimal text: uid 12345 gives "12345". A reply without uid keeps
        // CloudLoginResult's -1, so userId becomes "-1". setUid changes only uid; userId keeps
        // what parse wrote.
        this.userId = String.valueOf(result.getUid());
        this.userName = result.getUsername();
        this.status = result.getStatus();
    }

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getShortToken() { return shortToken; }
    public String getUnifiedId() { return unifiedId; }
    public void setUnifiedId(String unifiedId) { this.unifiedId = unifiedId; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public int getStatus() { return status; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }

    @Override
    public String toString() {
        // Prints only account, uid, unifiedId and status; password, tokens, email and phone number
        // are left out.
        return "AccountInfo{account=" + account + ", uid=" + uid + ", unifiedId=" + unifiedId + ", status=" + status + "}";
    }
}
