package com.v2.clhttpclient.api.model;

/** Reply of a clip share: the link that opens the clip (share_url), code 0 when it was made. */
public class TimelineShareFileResult extends CloudRequestResult {
    private String share_url;

    public String getShareUrl() {
        return share_url;
    }
}
