/*
 * Reports status through two strings, failflag and failmsg, instead of a numeric code, and maps
 * each key in data to a list of RelayIpInfo entries, each giving a channel name, a public IP, a
 * download port and a wss value.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;
import java.util.Map;

/** The relay servers of each device (key srcId, or srcId@channel), per stream channel. */
public class GetV2RelayIpInfoListResult {
    private String failflag;
    private String failmsg;
    private Map<String, List<RelayIpInfo>> data;

    public String getFailflag() { return failflag; }
    public String getFailmsg() { return failmsg; }
    public Map<String, List<RelayIpInfo>> getData() { return data; }

    public static class RelayIpInfo {
        private String channelName;
        private String publicIp;
        /**
         * Primitive int, so it reads 0 if never set.
         */
        private int downloadPort;
        private String wss;

        public String getChannelName() { return channelName; }
        public String getPublicIp() { return publicIp; }
        public int getDownloadPort() { return downloadPort; }
        public String getWss() { return wss; }
    }
}
