package com.v3.clsdk.model;

/** What the session router connects with: this phone's id, the account, the SDK files and the lookup server. */
public class RouterParam {
    public String androidSrcId;
    public String productKey;
    public String iniFilePath;
    public String certFilePath;
    public String arcConfigFilePath;
    public String lookupServer;
    public int lookupServerPort;
    public String flowInfo;
    public String account;
    public String password;
    public String unifiedId;
    public String token;

    @Override
    public String toString() {
        return "RouterParam{androidSrcId=" + androidSrcId + ", productKey=" + productKey + ", lookupServer=" + lookupServer
                + ":" + lookupServerPort + ", account=" + account + ", unifiedId=" + unifiedId + "}";
    }
}
