/*
 * Holds one message: its id, time, read state, template id, type, package type, device and goods
 * ids, placeholder values and an activity window. Only read and deviceId have setters, so those
 * two are the only fields code can change after the object is built.
 */
package com.v2.clhttpclient.api.model;

import java.util.Map;

/**
 * One notification-centre message: read is "0" while unread; the template's placeholders are filled
 * from templateKvs; goodsId/pkgType name the service package a purchase message is about.
 */
public class NotifyMessageBean {
    private String msgId;
    private long msgTime;
    private String read;
    private String templateId;
    private String msgType;
    private String pkgType;
    private String deviceId;
    private String goodsId;
    private Map<String, String> templateKvs;
    /**
     * Start and end of the activity window; both are primitive longs and read 0 when never set.
     */
    private long activityStartTime;
    private long activityEndTime;

    public String getMsgId() { return msgId; }
    public long getMsgTime() { return msgTime; }
    public String getRead() { return read; }
    public void setRead(String read) { this.read = read; }
    public String getTemplateId() { return templateId; }
    public String getMsgType() { return msgType; }
    public String getPkgType() { return pkgType; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getGoodsId() { return goodsId; }
    public Map<String, String> getTemplateKvs() { return templateKvs; }
    public long getActivityStartTime() { return activityStartTime; }
    public long getActivityEndTime() { return activityEndTime; }
}
