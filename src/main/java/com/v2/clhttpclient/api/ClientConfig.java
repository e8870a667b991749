package com.v2.clhttpclient.api;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings a client sends with its requests (product_key, product_secret, token, unified_id,
 * device_uuid, user_agent, flow_info). One map is shared by all clients of the SDK.
 */
public class ClientConfig {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object getValue(String key) {
        return get(key);
    }

    public void setValue(String key, Object value) {
        put(key, value);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }
}
