package com.v2.settings.bean;

import java.util.List;

/** The PTZ preset positions a camera's settings keep: one point per saved position. */
public class PresetCoordinates {
    public List<Point> point;

    /** One saved position: where the camera points (pan, tilt, focus, zoom), its name and snapshot. */
    public static class Point {
        public String ptzId;
        public String name;
        public String picPath;
        public String createdTime;
        public int pan;
        public int tilt;
        public int focus;
        public int zoom;
    }
}
