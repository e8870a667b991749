/*
 * Represents a device or one of its channels together with its sharing state, and turns it into an
 * org.json object.
 */
package com.v2.clhttpclient.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceWithShare {
	public String deviceId;
	public String channelId;
	public boolean shared;
	public String shareId;

	/**
	 * channelId stays null here, so toJSONObject leaves the channelId key out, because org.json
	 * drops a key that is put with a null value.
	 */
	public DeviceWithShare(String deviceId, boolean shared, String shareId) {
		 this.deviceId = deviceId;
		 this.shared = shared;
		 this.shareId = shareId;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", deviceId);
			json.put("channelId",channelId);
			json.put("shared", shared);
			json.put("shareId", shareId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public DeviceWithShare(String deviceId, String channelId, boolean shared, String shareId) {
		this.deviceId = deviceId;
		this.channelId = channelId;
		this.shared = shared;
		this.shareId = shareId;
	}
}
