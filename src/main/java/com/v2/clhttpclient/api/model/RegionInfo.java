package com.v2.clhttpclient.api.model;

/** A time span of a device's cloud data and the storage server (cds_url) that keeps it. */
public class RegionInfo implements Cloneable {
    private String region;
    private long start_time;
    private long end_time;
    private String cds_url;
    private String link_gateway;
    private String vis_gateway;

    public String getRegion() { return region; }
    public long getStart_time() { return start_time; }
    public void setStart_time(long start_time) { this.start_time = start_time; }
    public long getEnd_time() { return end_time; }
    public void setEnd_time(long end_time) { this.end_time = end_time; }
    public String getCds_url() { return cds_url; }
    public String getLink_gateway() { return link_gateway; }
    public String getVis_gateway() { return vis_gateway; }

    @Override
    public RegionInfo clone() {
        try {
            return (RegionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
