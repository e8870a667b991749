/*
 * Every album row, cloud or local, extends this, and so do day heads, so one list can hold both. A
 * subclass must supply the five abstract getters. The other getters give defaults (null, 0, false,
 * or the file id) that CloudAlbumInfo and LocalMediaInfo override where they hold the data.
 */
package com.arcsoft.closeli.cloudalbum.bean;

/** One row of an album: a clip or picture, or the head of its day's group (isGroupHead). */
public abstract class AlbumInfo {
    public boolean isGroupHead;
    public String groupDate;
    /**
     * Set by taps in edit mode; the album page clears it when edit mode ends and skips heads when
     * it collects picks.
     */
    public boolean isSelected;

    public abstract String getFileId();

    public abstract String getName();

    public abstract long getTime();

    public abstract boolean isVideo();

    public abstract String getThumbnailUrl();

    /** The group (day) a head stands for. */
    public String getGroup() {
        // Local heads keep their day in groupName instead, which LocalMediaInfo returns by
        // overriding this.
        return groupDate;
    }

    public String getPureNameNoExt() {
        String name = getName();
        // For example, "clip.mp4" gives "clip"; a name with no dot, or whose only dot is first
        // (".mp4"), comes back whole, and null stays null.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getServerUrl() {
        return getFileId();
    }

    public String getFullRegion() {
        return null;
    }

    public String getCameraSrcId() {
        return null;
    }

    public long getVersion() {
        return 0;
    }

    public String getDownUrl() {
        return null;
    }

    public long getMediaStoreId() {
        return 0;
    }

    public boolean isCloud() {
        return false;
    }

    /** A clip's length in seconds. */
    public int getDuration() {
        return 0;
    }

    public long getFileTime() {
        return getTime();
    }

    public String getLocalUrl() {
        return getFileId();
    }

    public android.net.Uri getThumbnailUri() {
        return null;
    }

    public boolean isDowned() {
        return false;
    }

    public String getCameraTimeZoneStr() {
        return null;
    }
}
