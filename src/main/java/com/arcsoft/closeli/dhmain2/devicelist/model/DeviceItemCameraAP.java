package com.arcsoft.closeli.dhmain2.devicelist.model;

import com.privarex.devicecomponents.CameraInfo;
import com.v2.clsdk.welrovo.model.CLXApGetDeviceInfoResult;
import com.v2.clsdk.welrovo.model.CLXWelroVoInfo;

/**
 * A camera reached over its own hotspot: the hotspot's SSID, the user and password it checks, and the
 * session keys it handed out (key2/iv2 with its device info, key3 once the user is checked). Its
 * address and command port stand in the relay fields the session router reads.
 */
public class DeviceItemCameraAP extends CameraInfo {
    private String ssid;
    private String account;
    private String pwd;
    private String apIv2;
    private String apKey2;
    private String apKey3;
    private boolean supportWifiStatus;
    private int wifiStatus;

    public DeviceItemCameraAP() {
        setApMode(true);
    }

    /** Takes the camera's own description: id, address and port, keys, WLAN link state. */
    public void parseAPLinkCamera(CLXApGetDeviceInfoResult result) {
        CLXWelroVoInfo info = result.getDeviceInfo();
        if (info == null) {
            return;
        }
        setSrcId(info.getSrcId());
        // it answered on its hotspot
        setOnline(true);
        setRelayServerHost(info.getIp());
        setRelayServerPort(info.getPort());
        apIv2 = info.getIv2();
        apKey2 = info.getKey2();
        supportWifiStatus = info.getWifiStatus() != null;
        wifiStatus = supportWifiStatus ? info.getWifiStatus() : 0;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getApIv2() {
        return apIv2;
    }

    public String getApKey2() {
        return apKey2;
    }

    public String getApKey3() {
        return apKey3;
    }

    public void setApKey3(String apKey3) {
        this.apKey3 = apKey3;
    }

    public boolean isSupportWifiStatus() {
        return supportWifiStatus;
    }

    /** 0 when the camera is not linked to a WLAN. */
    public int getWifiStatus() {
        return wifiStatus;
    }
}
