/*
 * Maps a page of cloud pictures on top of CloudRequestResult. It holds the device id, whether more
 * pages follow, the page size and a list of ImageInfo. Every field has a setter, so callers can
 * fill or adjust a page after parsing.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** A page of a device's cloud pictures. */
public class GetImageListResult extends CloudRequestResult {
    private String deviceId;
    private boolean hasMore;
    private int pageSize;
    /**
     * Written through setDownloadServer; no getter for it is declared in this class.
     */
    private String downloadServer;
    /**
     * Public as well as behind getImages and setImages, so callers can read or replace the list
     * either way.
     */
    public List<ImageInfo> images;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
    public List<ImageInfo> getImages() { return images; }
    public void setImages(List<ImageInfo> images) { this.images = images; }

    public static class ImageInfo {
        private String id;
        private String name;
        /**
         * fileTime is kept as text, not as a number, so any ordering or arithmetic on it needs
         * conversion first.
         */
        private String fileTime;
        private String downloadUrl;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getFileTime() { return fileTime; }
        public void setFileTime(String fileTime) { this.fileTime = fileTime; }
        public String getDownloadUrl() { return downloadUrl; }
        public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    }
}
