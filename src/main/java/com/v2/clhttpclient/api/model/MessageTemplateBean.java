package com.v2.clhttpclient.api.model;

public class MessageTemplateBean {
    private String templateCode;
    private String title;
    private String content;

    public String getTemplateCode() { return templateCode; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
