/*
 * Maps a {code, msg, data} reply. data is a list of Highlight entries, each naming a device, a
 * clip date, video and thumbnail URLs, and a file size in a long. Every field is read-only.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** A device's daily highlight clips (time album) between two times. */
public class CloudHighlightListResult {
    /**
     * Starts at -1, so a reply that omits code reads as -1 rather than 0.
     */
    private int code = -1;
    private String msg;
    private List<Highlight> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<Highlight> getData() { return data; }

    public static class Highlight {
        private String deviceId;
        private String clipDate;
        private String url;
        private String thumbnailUrl;
        private long fileSize;

        public String getDeviceId() { return deviceId; }
        public String getClipDate() { return clipDate; }
        public String getUrl() { return url; }
        public String getThumbnailUrl() { return thumbnailUrl; }
        public long getFileSize() { return fileSize; }
    }
}
