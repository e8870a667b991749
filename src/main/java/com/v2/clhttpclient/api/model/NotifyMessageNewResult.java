package com.v2.clhttpclient.api.model;

import java.util.List;

/** All notification-centre messages of the account. */
public class NotifyMessageNewResult {
    private List<NotifyMessageBean> list;

    public List<NotifyMessageBean> getList() { return list; }
}
