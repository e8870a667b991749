package com.v3.clsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A pet feeder's answer to a meal command: the feed status in the message. */
public class PetFeederResponse extends XmppResponse {
    public PetFeederResponse(int response, String message) {
        super(response, message);
    }

    public int getFeedStatus() {
        try {
            return new JSONObject(getMessage()).optInt("feedStatus", getResponse());
        } catch (JSONException | NullPointerException e) {
            return getResponse();
        }
    }
}
