package com.arcsoft.closeli.data;

import com.arcsoft.closeli.adapter.RecyclerViewAdapter;
import com.v2.settings.bean.PresetCoordinates;

/**
 * One saved PTZ position of a camera (a preset): where the camera points, its name and snapshot.
 * The preset list shows the "add" item as one with itemType 1. Presets sort oldest first.
 */
public class PtzFavoriteInfo implements Comparable<PtzFavoriteInfo>, RecyclerViewAdapter.ViewTypeItem {
    public String ptzId;
    public String name;
    public String picPath;
    public String srcId;
    public String createdTime;
    public String fileId;
    public String uid;
    public int pan;
    public int tilt;
    public int focus;
    public int zoom;
    public int itemType;
    public boolean isApMode;

    public PtzFavoriteInfo() {
    }

    public PtzFavoriteInfo(int itemType) {
        this.itemType = itemType;
    }

    /** A preset kept in the camera's cloud settings. */
    public PtzFavoriteInfo(PresetCoordinates.Point point) {
        ptzId = point.ptzId;
        name = point.name;
        picPath = point.picPath;
        createdTime = point.createdTime;
        pan = point.pan;
        tilt = point.tilt;
        focus = point.focus;
        zoom = point.zoom;
    }

    private static long time(String createdTime) {
        try {
            return Long.parseLong(createdTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int compareTo(PtzFavoriteInfo other) {
        return Long.compare(time(createdTime), time(other.createdTime));
    }
}
