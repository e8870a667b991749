package com.v2.clhttpclient.api.impl.device;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.IDns;

/**
 * Device client: the device list, shares, messages, user files, push and settings calls of the
 * façade that the tree makes. Each posts the common fields (client id, token, timestamp) with its
 * own to the cloud server.
 */
public class Option extends BaseApiClient {
    private static final String TAG = "Option";

    public Option(@NonNull IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }
}
