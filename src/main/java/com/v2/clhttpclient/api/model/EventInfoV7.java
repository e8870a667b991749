/*
 * Models one recorded event of a device channel: identifiers, a time range, media and picture
 * locations, counters and a raw JSON extra field. Identity rests on eventId alone, so equals and
 * hashCode let sets and maps merge two records that share an id even when every other field
 * differs. The extra field is read two ways: getExtField parses it into an EventInfoIvpExt once
 * and caches the result, which hasPtf builds on, while isImageEvent reparses the raw text with
 * org.json on every call.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

import com.v2.clhttpclient.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoV7 implements Serializable {
	private String time;
	private String eventId;
	private long startTime;
	private long endTime;
	private long selectTime;
	private String deviceId;
	private String deviceName;
	private String channelId;
	private int eventType;
	/**
	 * Starts as an empty list rather than null, but setEventTypes can replace it with any list,
	 * including null.
	 */
	private List<Integer> eventTypes = new ArrayList<>();
	private String downloadServer;
	private String startTimeStr;
	private String ext;
	private String mediaPath;
	private String region;
	private String picUrl;
	private String linkGateway;
	private int star;
	/**
	 * Cache for the parsed form of extraField, filled on the first getExtField call.
	 */
	private EventInfoIvpExt extField;
	/**
	 * Raw JSON text, kept separate from both ext and the parsed extField.
	 */
	private String extraField;
	/**
	 * Set once getExtField has tried to parse; it is never reset, so changing extraField
	 * afterwards does not refresh extField.
	 */
	private boolean hasParse;

	private int count;
	private String feedback;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		EventInfoV7 that = (EventInfoV7) o;
		// Two events whose ids are both null compare equal, since Objects.equals treats two nulls
		// as equal.
		return Objects.equals(eventId, that.eventId);
	}

	public String getChannelId() {
		return channelId;
	}

	public int getCount() {
		return count;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDownloadServer() {
		return downloadServer;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getEventId() {
		return eventId;
	}

	public int getEventType() {
		return eventType;
	}

	public List<Integer> getEventTypes() {
		return eventTypes;
	}

	public String getExt() {
		return ext;
	}

	public EventInfoIvpExt getExtField() {
		// Parse extraField lazily, only once
		if (!hasParse) {
			hasParse = true;
			if (!TextUtils.isEmpty(extraField)) {
				extField = GsonUtils.fromJson(extraField, EventInfoIvpExt.class);
			}
		}
		return extField;
	}

	public String getExtraField() {
		return extraField;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getLinkGateway() {
		return linkGateway;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getRegion() {
		return region;
	}

	public long getSelectTime() {
		return selectTime;
	}

	public int getStar() {
		return star;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public String getTime() {
		return time;
	}

	public boolean hasPtf() {
		EventInfoIvpExt extField = getExtField();
		// True only when the parsed extra field exists and its ptf value is exactly 1; an empty or
		// absent extraField gives false.
		return extField != null && extField.getPtf() == 1;
	}

	@Override
	public int hashCode() {
		// Hashes eventId alone so that it stays consistent with equals.
		return Objects.hash(eventId);
	}

	public boolean isImageEvent() {
		if (TextUtils.isEmpty(extraField)) {
			return false;
		}

		String tag = "";
		try {
			JSONObject json = new JSONObject(extraField);
			// optString coerces a non-string tag to text, so a numeric 1 also matches below; a
			// missing tag falls back to the empty string.
			tag = json.optString("tag", "");
		} catch (JSONException e) {
			// Malformed JSON leaves tag empty, so the method then returns false.
			e.printStackTrace();
		}
		return tag.equalsIgnoreCase("1");
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDownloadServer(String downloadServer) {
		this.downloadServer = downloadServer;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setEventTypes(List<Integer> eventTypes) {
		this.eventTypes = eventTypes;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * This value is overwritten by the parse in getExtField if that parse has not run yet and
	 * extraField is non-empty.
	 */
	public void setExtField(EventInfoIvpExt extField) {
		this.extField = extField;
	}

	public void setExtraField(String extraField) {
		this.extraField = extraField;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setLinkGateway(String linkGateway) {
		this.linkGateway = linkGateway;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSelectTime(long selectTime) {
		this.selectTime = selectTime;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "EventInfoV7{" +
				"time='" + time +
				"'eventId='" + eventId + '\'' +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", selectTime=" + selectTime +
				", deviceId='" + deviceId + '\'' +
				", deviceName='" + deviceName + '\'' +
				", channelId='" + channelId + '\'' +
				", eventType=" + eventType +
				", downloadServer='" + downloadServer + '\'' +
				", startTimeStr='" + startTimeStr + '\'' +
				", ext='" + ext + '\'' +
				", mediaPath='" + mediaPath + '\'' +
				", region='" + region + '\'' +
				", picUrl='" + picUrl + '\'' +
				", linkGateway='" + linkGateway + '\'' +
				", star=" + star +
				", extField=" + extField +
				", extraField='" + extraField + '\'' +
				", hasParse=" + hasParse +
				", count=" + count +
				", feedback=" + feedback +
				'}';
	}
}
