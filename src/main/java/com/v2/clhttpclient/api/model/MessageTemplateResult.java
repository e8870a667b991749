package com.v2.clhttpclient.api.model;

import java.util.List;

/** The texts of notification-centre messages, one template per template code. */
public class MessageTemplateResult {
    private List<MessageTemplateBean> list;

    public List<MessageTemplateBean> getList() { return list; }
}
