/*
 * Reads a pan and tilt position out of a camera's PTZ answer. getPtzInfo parses the message on
 * each call and returns a new PtzInfo, or null when the message is null, is not JSON, lacks
 * requestParams, or lacks a pan or tilt that reads as an int.
 */
package com.v3.clsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A camera's answer to a PTZ position query: pan and tilt in the message's requestParams. */
public class XmppPtzResponse extends XmppResponse {
    public XmppPtzResponse(int response, String message) {
        super(response, message);
    }

    public PtzInfo getPtzInfo() {
        try {
            JSONObject params = new JSONObject(getMessage()).getJSONObject("requestParams");
            return new PtzInfo(params.getInt("pan"), params.getInt("tilt"));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static class PtzInfo {
        private final int pan;
        private final int tilt;

        public PtzInfo(int pan, int tilt) {
            this.pan = pan;
            this.tilt = tilt;
        }

        public int getPan() { return pan; }

        public int getTilt() { return tilt; }
    }
}
