package com.arcsoft.closeli.data;

import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;

import java.io.File;

/** A picture or video the app saved on the phone (a MediaStore row); its file id is its path. */
public class LocalMediaInfo extends AlbumInfo {
    public String path;
    public String groupName;
    public boolean video;
    public long mediaStoreId;
    public long time;

    @Override
    public String getGroup() {
        return groupName;
    }

    @Override
    public String getFileId() {
        return path;
    }

    @Override
    public String getName() {
        return new File(path).getName();
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    @Override
    public String getThumbnailUrl() {
        return path;
    }

    @Override
    public long getMediaStoreId() {
        return mediaStoreId;
    }
}
