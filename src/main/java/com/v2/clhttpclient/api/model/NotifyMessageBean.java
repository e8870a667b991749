package com.v2.clhttpclient.api.model;

/** One notification-centre message: read is "0" while unread. */
public class NotifyMessageBean {
    private String msgId;
    private long msgTime;
    private String read;
    private String templateId;

    public String getMsgId() { return msgId; }
    public long getMsgTime() { return msgTime; }
    public String getRead() { return read; }
    public String getTemplateId() { return templateId; }
}
