package com.v2.clhttpclient.api.impl.device;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.proxy.CLInvocationHandler;

/**
 * Cloud-storage client: events, timeline sections, clips and files of a device, on the storage
 * server a region names (cds_url). createRequest hands it out behind the ICdn interface.
 */
public class Cdn extends BaseApiClient {
    private static final String TAG = "Cdn";

    public static ICdn createRequest(IDns dns, ClientConfig config) {
        return CLInvocationHandler.route(ICdn.class, new Cdn(dns, config));
    }

    private Cdn(IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }
}
