/*
 * Maps a used-time reply and turns it into a ClipStorageResult. It copies code, error, description
 * and used_time. maxStorageTime, deviceId and fileIdList are not carried over.
 */
package com.v2.clhttpclient.api.model;

public class ClipStorageUsedTime extends CloudRequestResult {
    private long used_time;

    public ClipStorageResult toClipStorageResult() {
        ClipStorageResult result = new ClipStorageResult();
        result.setCode(code);
        result.setError(error);
        result.setDescription(description);
        result.setUsedTime(used_time);
        return result;
    }
}
