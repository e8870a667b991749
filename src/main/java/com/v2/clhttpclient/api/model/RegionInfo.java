/*
 * Holds a data span, start_time to end_time, with its region, cds_url, link_gateway, vis_gateway
 * and traffic_package. Only the two times have setters, and clone returns a field-for-field copy;
 * every other field is an immutable String, so the copy's times can be moved without affecting the
 * original.
 */
package com.v2.clhttpclient.api.model;

/** A time span of a device's cloud data and the storage server (cds_url) that keeps it. */
public class RegionInfo implements Cloneable {
    private String region;
    private long start_time;
    private long end_time;
    private String cds_url;
    private String link_gateway;
    private String vis_gateway;
    private String traffic_package;

    public RegionInfo() {
    }

    public RegionInfo(String region, String cds_url, String link_gateway, String traffic_package, long start_time, long end_time) {
        this.region = region;
        this.cds_url = cds_url;
        this.link_gateway = link_gateway;
        this.traffic_package = traffic_package;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getRegion() { return region; }
    public long getStart_time() { return start_time; }
    public void setStart_time(long start_time) { this.start_time = start_time; }
    public long getEnd_time() { return end_time; }
    public void setEnd_time(long end_time) { this.end_time = end_time; }
    public String getCds_url() { return cds_url; }
    public String getLink_gateway() { return link_gateway; }
    /**
     * The third argument is vis_gateway and the fourth is link_gateway, while the six-argument
     * form takes link_gateway third; since both are Strings, passing them in the wrong order still
     * compiles.
     */
    public RegionInfo(String region, String cds_url, String vis_gateway, String link_gateway, String traffic_package, long start_time, long end_time) {
        this(region, cds_url, link_gateway, traffic_package, start_time, end_time);
        this.vis_gateway = vis_gateway;
    }

    public String getVis_gateway() { return vis_gateway; }
    public String getTraffic_package() { return traffic_package; }

    @Override
    public RegionInfo clone() {
        try {
            return (RegionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
