package com.arcsoft.closeli.download;

/** A cloud file waiting in the download queue or being saved. */
public class Request {
    public final String url;
    public int percent;
    /** Bytes saved so far and the file's whole size (0 until the server names it). */
    public long mDoneSize;
    public long mTotalSize;

    public Request(String url) {
        this.url = url;
    }
}
