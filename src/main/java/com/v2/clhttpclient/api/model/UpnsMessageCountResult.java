package com.v2.clhttpclient.api.model;

/** Unread push messages of the account. */
public class UpnsMessageCountResult {
    private int code = -1;
    private int msg_cnt;

    public int getCode() { return code; }
    public int getMsg_cnt() { return msg_cnt; }
}
