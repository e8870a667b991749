package com.v2.clhttpclient.api.model;

/** The cloud's answer on the model of a device by its serial: code, and the model when the device is known. */
public class BladeQueryDeviceModelResult {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String model;

        public String getModel() {
            return model;
        }
    }
}
