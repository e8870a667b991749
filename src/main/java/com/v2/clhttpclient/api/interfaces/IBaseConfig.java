package com.v2.clhttpclient.api.interfaces;

import com.v2.clhttpclient.api.ClientConfig;

import org.json.JSONObject;

public interface IBaseConfig {
    boolean setConfig(String key, String value);

    /** The fields every request of a client carries; a façade that sends nothing itself adds none. */
    default JSONObject getCommonParams(ClientConfig config) {
        return new JSONObject();
    }
}
