package com.v2.clhttpclient.api.model;

import java.util.List;

/** A message text in the user's language; jumpType says where a tap leads (1 native page, 2 in-app web, 3 browser). */
public class MessageTemplateBean {
    private String templateCode;
    private String title;
    private String content;
    private int jumpType;
    private String jumpUrl;
    private List<String> jumpUrlParams;

    public String getTemplateCode() { return templateCode; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getJumpType() { return jumpType; }
    public String getJumpUrl() { return jumpUrl; }
    public List<String> getJumpUrlParams() { return jumpUrlParams; }
}
