package com.v2.clhttpclient.api.model;

import java.util.List;

/** The faces a camera saw most in the last days: each person's name and picture. */
public class DeviceFaceInfoList {
    private int code = -1;
    private String msg;
    private List<FacePicInfo> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<FacePicInfo> getData() { return data; }

    public static class FacePicInfo {
        private String personName;
        private String personPic;

        public String getPersonName() { return personName; }
        public String getPersonPic() { return personPic; }
    }
}
