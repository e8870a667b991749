/*
 * Models a rail-position setting as an XML tree of regions, each holding points, parsed with
 * Simple XML and also written out as JSON by Gson. The outer object keeps a support attribute and
 * an optional regions wrapper. The wrapper's custom serializer flattens it, so the JSON holds only
 * the list of regions.
 */
package com.v2.settings.bean;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements and attributes that no field maps are skipped instead of
 * failing the parse.
 */
@Root(name = "dvc_gb_railposi", strict = false)
public class DvcGbRailposi extends BaseSettingAttribute {
    /**
     * Optional attribute: when the XML omits it, the field stays null.
     */
    @Attribute(name = "support", required = false)
    @Nullable
    private String support;

    /**
     * Stays null when no regions element is present, so callers must check before reading the
     * list.
     */
    @Element(name = "regions", required = false)
    @Nullable
    private Regions regions;

    public DvcGbRailposi() {
        super("profile/general/dvc_gb_railposi");
    }

    @Nullable
    public String getSupport() {
        return support;
    }

    public void setSupport(@Nullable String support) {
        this.support = support;
    }

    @Nullable
    public Regions getRegions() {
        return regions;
    }

    public void setRegions(@Nullable Regions regions) {
        this.regions = regions;
    }

    @Override
    public String toString() {
        return "DvcGbRailposi{" +
                "regions=" + regions +
                '}';
    }

    /**
     * Example: regions with one region stremid=1, name=a, pointnum=1 and one point id=0 x=0.5
     * y=0.25 becomes JSON
     * [{"points":[{"id":0,"x":0.5,"y":0.25}],"stremid":1,"name":"a","pointnum":1}] rather than an
     * object with a regionList key.
     */
    @Root(name = "regions")
    @JsonAdapter(Regions.AsList.class)
    public static class Regions {
        /** In the profile's JSON the regions are a plain list, as the XML lists them inline. */
        static class AsList implements JsonSerializer<Regions> {
            @Override
            public JsonElement serialize(Regions src, Type typeOfSrc, JsonSerializationContext context) {
                // The list is handed back to the context, so Region and Point keep their normal
                // field mapping; a null list yields JSON null.
                return context.serialize(src.regionList);
            }
        }

        /**
         * Inline means each region element sits directly under regions, with no extra wrapper
         * element around the list.
         */
        @ElementList(required = false, inline = true)
        @Nullable
        private List<Region> regionList;

        @Nullable
        public List<Region> getRegionList() {
            return regionList;
        }

        public void setRegionList(@Nullable List<Region> regionList) {
            this.regionList = regionList;
        }

        @Override
        public String toString() {
            return "Regions{" +
                    "regionList=" + regionList +
                    '}';
        }
    }

    @Root(name = "region")
    public static class Region {
        /**
         * Inline like the region list: point elements are direct children of region, and Gson
         * writes them under points.
         */
        @ElementList(required = false, inline = true)
        @Nullable
        @SerializedName("points")
        private List<Point> pointList;

        /**
         * The XML and JSON key is spelled stremid while the Java field is streamId; an absent
         * attribute leaves 0.
         */
        @Attribute(name = "stremid", required = false)
        @Nullable
        @SerializedName("stremid")
        private int streamId;

        @Attribute(name = "name", required = false)
        @Nullable
        private String name;

        /**
         * Read as given; nothing here checks it against the size of pointList.
         */
        @Attribute(name = "pointnum", required = false)
        @SerializedName("pointnum")
        private int pointNum;

        @Nullable
        public List<Point> getPointList() {
            return pointList;
        }

        public void setPointList(@Nullable List<Point> pointList) {
            this.pointList = pointList;
        }

        public int getStreamId() {
            return streamId;
        }

        public void setStreamId(int streamId) {
            this.streamId = streamId;
        }

        @Nullable
        public String getName() {
            return name;
        }

        public void setName(@Nullable String name) {
            this.name = name;
        }

        public int getPointNum() {
            return pointNum;
        }

        public void setPointNum(int pointNum) {
            this.pointNum = pointNum;
        }

        @Override
        public String toString() {
            return "Region{" +
                    "pointList=" + pointList +
                    ", streamId='" + streamId + '\'' +
                    ", name='" + name + '\'' +
                    ", pointNum=" + pointNum +
                    '}';
        }
    }

    @Root(name = "point")
    public static class Point {
        /**
         * Without SerializedName, Gson uses the field names id, x and y; any attribute missing
         * from the XML leaves 0 or 0.0.
         */
        @Attribute(name = "id", required = false)
        private int id;

        @Attribute(name = "x", required = false)
        private double x;

        @Attribute(name = "y", required = false)
        private double y;

        public int getId() {
            return id;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "id=" + id +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
