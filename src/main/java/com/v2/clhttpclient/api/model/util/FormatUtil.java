package com.v2.clhttpclient.api.model.util;

/** URLs of stored files on a device's storage server. */
public class FormatUtil {
    public static String getDownloadPhotoUrl(String productKey, String secret, String deviceId, String server, String id) {
        return server + "/lecam/file/photo?client_id=" + productKey + "&device_id=" + deviceId + "&id=" + id;
    }
}
