/*
 * Maps the device-list reply on top of EsdRequestResult, whose failflag tells success or failure.
 * devicelist holds one EsdDeviceInfo per device. No field here has a setter, so values come only
 * from parsing.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** The account's devices: its own and those shared with it. */
public class GetDeviceListResult extends EsdRequestResult {
    private List<EsdDeviceInfo> devicelist;

    public List<EsdDeviceInfo> getDevicelist() { return devicelist; }

    /**
     * Field names match the reply's keys exactly, mixed casing included, because Gson binds by
     * field name when no SerializedName is given. Renaming a field, for example deviceid to
     * deviceId, would leave it null or zero.
     */
    public static class EsdDeviceInfo {
        private String deviceid;
        private String devicename;
        private String channelNo;
        private int online;
        private int devicestatus;
        private String shareid;
        private int sharestatus;
        private String model;
        /**
         * model and deviceModel are separate keys and are kept side by side; neither is derived
         * from the other.
         */
        private String deviceModel;
        private String deviceType;
        private String createTime;
        private String timezone;
        private String productkey;
        private boolean supportPIP;
        private boolean supportAudioTalk;
        private boolean supportFaceRecognition;
        private int supportLiveCtrl;
        private int feature;

        public String getDeviceid() { return deviceid; }
        public String getDevicename() { return devicename; }
        public String getChannelNo() { return channelNo; }
        public int getOnline() { return online; }
        public int getDevicestatus() { return devicestatus; }
        public String getShareid() { return shareid; }
        public int getSharestatus() { return sharestatus; }
        public String getModel() { return model; }
        public String getDeviceModel() { return deviceModel; }
        public String getDeviceType() { return deviceType; }
        public String getCreateTime() { return createTime; }
        public String getTimezone() { return timezone; }
        public String getProductkey() { return productkey; }
        /**
         * A boolean flag the reply omits stays false, so an absent flag reads the same as an
         * explicit false.
         */
        public boolean isSupportPIP() { return supportPIP; }
        public boolean isSupportAudioTalk() { return supportAudioTalk; }
        public boolean isSupportFaceRecognition() { return supportFaceRecognition; }
        /**
         * supportLiveCtrl and feature are ints, not booleans, and are handed on exactly as
         * received.
         */
        public int getSupportLiveCtrl() { return supportLiveCtrl; }
        public int getFeature() { return feature; }
    }
}
