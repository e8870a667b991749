/*
 * Bundles everything one relay stream session is created with into a single object whose fields
 * are all final. The constructor copies the phone id, product key and SDK file paths out of a
 * RouterParam; the account, camera, relay and LAN addresses, keys and channel come as separate
 * arguments. Later changes to that RouterParam's fields do not reach an instance. getShareMode and
 * getFlags give fields in the form the session reads, and toString prints ids, addresses and flags
 * only.
 */
package com.v3.clsdk.model;

import util.AppUtils;

/** Everything one relay stream session is created with: the account, the camera, its relay and LAN addresses and keys. */
public class TcpBufferParam {
    public final String androidSrcId;
    public final String productKey;
    public final String iniFilePath;
    public final String certFilePath;
    public final String account;
    public final String password;
    public final String unifiedId;
    public final String token;
    public final String arcConfigFilePath;
    public final String srcId;
    public final int cameraModel;
    public final String deviceType;
    public final String lookupServer;
    public final String relayHost;
    public final int relayPort;
    public final boolean isShare;
    public final String shareId;
    public final String flowInfo;
    public final boolean isMulti;
    public final String iv2;
    public final String key2;
    public final String key3;
    public final int flags;
    public final String relaySrcId;
    /**
     * The camera's channel number, kept apart from useChannel, which picks the stream that
     * getStreamChannel names.
     */
    public final int channelNo;
    public final AppUtils.ChannelConstants useChannel;
    public final String lanIp;
    public final int lanPort;

    public TcpBufferParam(RouterParam routerParam, String account, String password, String unifiedId, String token, String arcConfigFilePath,
                          String srcId, int cameraModel, String deviceType, String lookupServer, String relayHost, int relayPort, boolean isShare,
                          String shareId, String flowInfo, boolean isMulti, String iv2, String key2, String key3, int flags, String relaySrcId,
                          int channelNo, AppUtils.ChannelConstants useChannel, String lanIp, int lanPort) {
        // routerParam is read directly, so a null one throws NullPointerException here. The
        // account, password, unifiedId, token and arcConfigFilePath come from arguments rather
        // than from routerParam, so they can differ from the router's own values.
        this.androidSrcId = routerParam.androidSrcId;
        this.productKey = routerParam.productKey;
        this.iniFilePath = routerParam.iniFilePath;
        this.certFilePath = routerParam.certFilePath;
        this.account = account;
        this.password = password;
        this.unifiedId = unifiedId;
        this.token = token;
        this.arcConfigFilePath = arcConfigFilePath;
        this.srcId = srcId;
        this.cameraModel = cameraModel;
        this.deviceType = deviceType;
        this.lookupServer = lookupServer;
        this.relayHost = relayHost;
        this.relayPort = relayPort;
        this.isShare = isShare;
        this.shareId = shareId;
        this.flowInfo = flowInfo;
        this.isMulti = isMulti;
        this.iv2 = iv2;
        this.key2 = key2;
        this.key3 = key3;
        this.flags = flags;
        this.relaySrcId = relaySrcId;
        this.channelNo = channelNo;
        this.useChannel = useChannel;
        this.lanIp = lanIp;
        this.lanPort = lanPort;
    }

    /** 1 for a camera shared with this account, 0 for an own one. */
    public int getShareMode() {
        return isShare ? 1 : 0;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * The stream's channel name, as session keys and the relay name it: "qvga" for the second
     * stream, the lens name on a multi-lens camera, else "720p".
     */
    public static String getStreamChannel(boolean isMulti, int cameraModel, AppUtils.ChannelConstants channel) {
        return AppUtils.getStreamName(channel);
    }

    @Override
    public String toString() {
        // The account, password, token, keys and iv2 are left out of this text; a null address
        // prints as "null", for example "lan=null:0".
        return "TcpBufferParam{srcId=" + srcId + ", relaySrcId=" + relaySrcId + ", channelNo=" + channelNo + ", relay=" + relayHost + ":" + relayPort
                + ", lan=" + lanIp + ":" + lanPort + ", share=" + isShare + ", channel=" + useChannel + ", flags=" + flags + "}";
    }
}
