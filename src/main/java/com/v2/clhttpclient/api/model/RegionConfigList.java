/*
 * An outer class with no members of its own that nests RegionConfigDateBean, a region name with
 * its cds_url, link_gateway and vis_gateway values.
 */
package com.v2.clhttpclient.api.model;

public class RegionConfigList {
    public static class RegionConfigDateBean {
        private String region;
        private String cds_url;
        private String link_gateway;
        private String vis_gateway;

        public String getRegion() { return region; }
        public String getCds_url() { return cds_url; }
        public String getLink_gateway() { return link_gateway; }
        public String getVis_gateway() { return vis_gateway; }
    }
}
