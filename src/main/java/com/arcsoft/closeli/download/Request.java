package com.arcsoft.closeli.download;

/** A cloud file waiting in the download queue or being saved. */
public class Request {
    public final String url;
    public int percent;

    public Request(String url) {
        this.url = url;
    }
}
