package com.v2.clhttpclient.api.model;

/** Reply about one stored clip file. */
public class CloudFileInfo extends CloudRequestResult {
}
