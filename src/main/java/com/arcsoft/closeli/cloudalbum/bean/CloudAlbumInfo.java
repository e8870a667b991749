/*
 * Holds one cloud clip as GetCloudAlbumTask fills it, or a day head built with isGroupHead set.
 * The task sets file id, name, type and time through setters and the URLs, region, duration and
 * saved flag as public fields. The getters map these onto AlbumInfo, and both the server URL and
 * the download URL give the play URL.
 */
package com.arcsoft.closeli.cloudalbum.bean;

/** A clip kept in the camera's cloud storage (file type 100: a picture). */
public class CloudAlbumInfo extends AlbumInfo {
    public String srcId;
    public String macName;
    public String thumbnailUrl;
    public String fileToPlayDownUrl;
    public String region;
    public boolean hasDowned;
    private String file_id;
    private String file_name;
    private int file_type;
    private long file_time;
    public int duration;

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public void setFile_time(long file_time) {
        this.file_time = file_time;
    }

    public int getFile_type() {
        return file_type;
    }

    @Override
    public String getFileId() {
        return file_id;
    }

    @Override
    public String getName() {
        return file_name;
    }

    @Override
    public long getTime() {
        return file_time;
    }

    @Override
    public boolean isVideo() {
        // Type 100 counts as not a video; any other type counts as a video, including 0, which a
        // head keeps unless set.
        return file_type != 100;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getServerUrl() {
        return fileToPlayDownUrl;
    }

    @Override
    public String getDownUrl() {
        return fileToPlayDownUrl;
    }

    @Override
    public String getFullRegion() {
        return region;
    }

    @Override
    public String getCameraSrcId() {
        return srcId;
    }

    @Override
    public boolean isCloud() {
        // Marks every row of this class as a cloud row for the shared album code.
        return true;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public boolean isDowned() {
        return hasDowned;
    }
}
