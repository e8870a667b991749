/*
 * Holds one listing of clip files for a device. It stores the has_more, page_size and
 * last_clip_time values, the uid, did and device_id strings, and a list of ClipFileInfo entries.
 * Each ClipFileInfo can build a download or thumbnail address from its own downUrl and file_id,
 * the caller's device id, and the token the CloudManager singleton holds at call time. Apart from
 * that URL building, the classes only store and return values.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

import cloud.CloudManager;

public class GetClipFileList {

    private boolean has_more;
    private String uid;
    private String did;
    private String device_id;
    private int page_size;
    private long last_clip_time;

    private List<ClipFileInfo> data_list;

    public List<ClipFileInfo> getData_list() {
        return data_list;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDid() {
        return did;
    }

    public long getLast_clip_time() {
        return last_clip_time;
    }

    public int getPage_size() {
        return page_size;
    }

    public String getUid() {
        return uid;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setData_list(List<ClipFileInfo> data_list) {
        this.data_list = data_list;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setLast_clip_time(long last_clip_time) {
        this.last_clip_time = last_clip_time;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // data_list is printed through List.toString. ClipFileInfo has no toString of its own, so
        // each entry shows as its class name and hash code rather than its fields.
        return "GetClipFileList{" +
                "has_more=" + has_more +
                ", uid='" + uid + '\'' +
                ", did='" + did + '\'' +
                ", device_id='" + device_id + '\'' +
                ", page_size=" + page_size +
                ", last_clip_time=" + last_clip_time +
                ", data_list=" + (data_list == null ? null : data_list.toString()) +
                '}';
    }

    /**
     * A static nested entry for one file. The private getUrl is its only logic, and it is reached
     * through getPlayingUrl and getThumbnailUrl.
     */
    public static class ClipFileInfo {

        private String file_id;
        private String file_name;
        private int file_type;
        private long file_time;
        private int file_size;
        private String region;
        private String downUrl;
        private int duration;

        /**
         * Concatenates downUrl, the path /core/v1/file/, then download when isFull is true or
         * thumbnail otherwise, then the client_id, token and fileId query parameters. For downUrl
         * A, deviceDid D, token T, file_id F and isFull false the result is
         * A/core/v1/file/thumbnail?client_id=D&token=T&fileId=F. Pieces are appended as given, so
         * a null piece appears as the text null.
         */
        private String getUrl(String deviceDid, String token, boolean isFull){
            StringBuilder sb = new StringBuilder();
            sb.append(downUrl);
            sb.append("/core/v1/file/");
            sb.append(isFull ? "download" : "thumbnail");
            sb.append("?client_id=").append(deviceDid);
            sb.append("&token=").append(token);
            sb.append("&fileId=").append(file_id);
            return sb.toString();
        }

        public String getDownUrl() {
            return downUrl;
        }

        public int getDuration() {
            return duration;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public int getFile_size() {
            return file_size;
        }

        public long getFile_time() {
            return file_time;
        }

        public int getFile_type() {
            return file_type;
        }

        /**
         * Fetches the token on every call, so the URL carries whatever token CloudManager holds at
         * that moment. It passes true, which selects the download path.
         */
        public String getPlayingUrl(String deviceDid) {
            return getUrl(deviceDid, CloudManager.getInstance().getToken(), true);
        }

        public String getRegion() {
            return region;
        }

        /**
         * Works the same way as getPlayingUrl but passes false, which selects the thumbnail path.
         */
        public String getThumbnailUrl(String deviceDid) {
            return getUrl(deviceDid, CloudManager.getInstance().getToken(), false);
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public void setFile_time(long file_time) {
            this.file_time = file_time;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
