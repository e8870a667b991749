/*
 * Wraps a {code, msg, data} reply whose Data holds a list of DeviceThumbnail entries, each with
 * device and channel ids, a picture URL, a time and an expiry for that URL. Data and its list are
 * null until set, so reading getData().getDevices() needs a null check at each step.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** The latest thumbnail of each device asked for. */
public class GetSectionRecentThumbnailResult {
    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private List<DeviceThumbnail> devices;

        public List<DeviceThumbnail> getDevices() { return devices; }
    }

    public static class DeviceThumbnail {
        private String deviceId;
        private String channelId;
        private String picUrl;
        private long time;
        private long expireAt;

        public String getDeviceId() { return deviceId; }
        public String getChannelId() { return channelId; }
        public String getPicUrl() { return picUrl; }
        public long getTime() { return time; }
        /** When picUrl stops working (ms). */
        public long getExpireAt() { return expireAt; }
    }
}
