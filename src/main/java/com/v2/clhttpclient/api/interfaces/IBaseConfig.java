package com.v2.clhttpclient.api.interfaces;

import com.v2.clhttpclient.api.ClientConfig;

import org.json.JSONObject;

public interface IBaseConfig {
    boolean setConfig(String key, String value);

    JSONObject getCommonParams(ClientConfig config);
}
