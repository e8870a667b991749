/*
 * Describes one command to a camera and turns it into JSON for sending. The constructor fixes the
 * request and sub-request codes and the parameter value. channelName and the timeout can change
 * later, and toJsonString writes the current state on each call. Each instance gets its own random
 * reqId, so two requests with the same codes still have different ids.
 */
package com.v3.clsdk.model;

import androidx.annotation.Nullable;

import device.CameraRequest;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** A command for a camera: request and sub-request codes, their parameters and the channel. */
public class XmppRequest implements CameraRequest {
    protected final int request;
    protected final int subrequest;
    protected final Object paramValue;
    protected final String reqId = UUID.randomUUID().toString();
    protected String srcId;
    /**
     * Integer.MIN_VALUE means no channel; getChannelType reports type 0 for it and for any other
     * negative number.
     */
    protected int channelNo = Integer.MIN_VALUE;
    protected String channelName;
    /**
     * 10_000 until a setTimeout overload changes it; both overloads write this one field.
     */
    protected long timeout = 10_000;

    public XmppRequest(int request, int subrequest, Object paramValue) {
        this.request = request;
        this.subrequest = subrequest;
        this.paramValue = paramValue;
    }

    @Override
    public int getRequest() { return request; }

    @Override
    public String getReqId() { return reqId; }

    @Override
    public void updateChannelName(@Nullable String channelName) { this.channelName = channelName; }

    @Override
    public int getSubrequest() { return subrequest; }

    public String getSrcId() { return srcId; }

    public Object getParamValue() { return paramValue; }

    public int getChannelNo() { return channelNo; }

    @Override
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("request", request);
            json.put("subRequest", subrequest);
            json.put("reqId", reqId);
            // A null value is written as JSONObject.NULL, so the output still has a requestParams
            // key, as "requestParams":null; any other value is stored as given.
            json.put("requestParams", paramValue == null ? JSONObject.NULL : paramValue);
            // channelName is written only once updateChannelName has set it to non-null; channelNo
            // itself never goes into this JSON.
            if (channelName != null) {
                json.put("channelName", channelName);
            }
            return json.toString();
        } catch (JSONException e) {
            // A JSONException, such as one from a NaN or infinite number in the params, makes the
            // whole request "{}".
            return "{}";
        }
    }

    @Override
    public int getSession() { return 0; }

    @Override
    public boolean needResponse() { return true; }

    @Override
    public void setTimeout(int timeout) { this.timeout = timeout; }

    /** The same in the type getTimeout answers, so Kotlin callers can write timeout = 0. */
    public void setTimeout(long timeout) { this.timeout = timeout; }

    @Override
    public long getTimeout() { return timeout; }

    /**
     * Example: channelNo 0 or above gives 1, while the default Integer.MIN_VALUE gives 0.
     */
    @Override
    public int getChannelType() { return channelNo < 0 ? 0 : 1; }
}
