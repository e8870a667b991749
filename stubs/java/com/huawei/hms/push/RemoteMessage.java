// Stand-in for Huawei Mobile Services push's message (HMS core, not served here): a data message's
// payload as one JSON text, as HMS hands it on.
package com.huawei.hms.push;

import org.json.JSONObject;

import java.util.Map;

public class RemoteMessage {
    private final String data;

    private RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private String data = "";

        public Builder(String to) {
        }

        public Builder setData(Map<String, String> data) {
            this.data = new JSONObject(data).toString();
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
