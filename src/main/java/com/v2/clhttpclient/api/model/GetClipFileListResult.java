package com.v2.clhttpclient.api.model;

/** A page of a device's cloud clips. */
public class GetClipFileListResult extends CloudRequestResult {
    private GetClipFileList data;

    public GetClipFileList getData() { return data; }
}
