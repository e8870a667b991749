// Stand-in for the relay library's session configuration (native libtcpbuffer): what one relay
// session connects to and as whom.
package com.arcsoft.fullrelayjni;

public class TCPBufferConfig {
    private final int shareMode;
    private final boolean useRelay;
    private final String servername;
    private final String streamname;
    private final int port;
    private final boolean encrypted;
    private final String key;
    private String username, password, devicename, clientId;
    private String dstdeviceid, unifiedid, cloudtoken;
    private String iniFilePath, certFilePath, productKey, shareid, flowinfo;
    private boolean multichannel;
    private int channelno = Integer.MIN_VALUE;
    private String apKey, apIv, lanIp;
    private int lanPort;

    public TCPBufferConfig(int shareMode, boolean useRelay, String servername, String streamname, int port, boolean encrypted, String key) {
        this.shareMode = shareMode;
        this.useRelay = useRelay;
        this.servername = servername;
        this.streamname = streamname;
        this.port = port;
        this.encrypted = encrypted;
        this.key = key;
    }

    public void setClientInfo(String username, String password, String devicename, String clientId) {
        this.username = username;
        this.password = password;
        this.devicename = devicename;
        this.clientId = clientId;
    }

    public void setPrivateIdConf(String dstdeviceid, String unifiedid, String cloudtoken) {
        this.dstdeviceid = dstdeviceid;
        this.unifiedid = unifiedid;
        this.cloudtoken = cloudtoken;
    }

    public void setPurchaseInfo(String iniFilePath, String certFilePath) {
        this.iniFilePath = iniFilePath;
        this.certFilePath = certFilePath;
    }

    public void setProductInfo(String productKey) { this.productKey = productKey; }
    public void setShareid(String shareid) { this.shareid = shareid; }
    public void setFlowinfo(String flowinfo) { this.flowinfo = flowinfo; }
    public void setMultichannel(boolean multichannel) { this.multichannel = multichannel; }
    public void setChannelno(int channelno) { this.channelno = channelno; }

    public void setAPModeParam(String key, String iv) {
        this.apKey = key;
        this.apIv = iv;
    }

    public void setLanModeParam(String ip, int port) {
        this.lanIp = ip;
        this.lanPort = port;
    }

    public String getDstdeviceid() { return dstdeviceid; }
    public String getDevicename() { return devicename; }
    public String getCloudtoken() { return cloudtoken; }
    public String getUsername() { return username; }
    public String getUnifiedid() { return unifiedid; }
    public String getServername() { return servername; }
    public int getPort() { return port; }
    public String getStreamname() { return streamname; }
}
