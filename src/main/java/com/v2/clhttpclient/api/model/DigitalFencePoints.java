package com.v2.clhttpclient.api.model;

import com.v2.settings.bean.SupportValue;

import java.util.List;

/**
 * A camera's digital fence as its settings profile holds it (general/dvc_gb_railposi): whether the
 * camera supports it, and for each video stream one region of points in percent of the picture.
 */
public class DigitalFencePoints extends SupportValue<Object> {
    public List<Region> regions;

    public static class Region {
        public String name;
        /** The stream the region is drawn on (the profile spells it so). */
        public int stremid;
        public int pointnum;
        public List<Point> points;
    }

    public static class Point {
        public int id;
        public double x;
        public double y;
    }
}
