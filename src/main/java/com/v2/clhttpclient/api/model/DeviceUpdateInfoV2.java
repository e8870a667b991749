/*
 * Carries a newer form of a device update result as a serializable bean, in which installed
 * versions arrive as a string-to-string map and the update verdict arrives as a plain int instead
 * of an enum. Fields are filled and read only through setters and getters, with no checks, so
 * unset references stay null and unset ints stay 0.
 */
package com.v2.clhttpclient.api.model;

import java.io.Serializable;
import java.util.Map;

public class DeviceUpdateInfoV2 implements Serializable {
	private int serviceType;

	private String newServiceVersion;

	/**
	 * Keys and values are both strings, and the setter keeps the map reference exactly as passed
	 * in.
	 */
	private Map<String, String> currentServiceVersion;

	private String checksum;

	private String url;

	/**
	 * Raw int; this class never maps it onto the nested UpdateType enum, so an unset value reads
	 * as 0.
	 */
	private int updateType;

	private String deviceDesc;

	private String updateId;

	public String getChecksum() {
		return checksum;
	}

	public Map<String, String> getCurrentServiceVersion() {
		return currentServiceVersion;
	}

	public String getDeviceDesc() {
		return deviceDesc;
	}

	public String getNewServiceVersion() {
		return newServiceVersion;
	}

	public int getServiceType() {
		return serviceType;
	}

	public String getUpdateId() {
		return updateId;
	}

	public int getUpdateType() {
		return updateType;
	}

	public String getUrl() {
		return url;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setCurrentServiceVersion(Map<String, String> currentServiceVersion) {
		this.currentServiceVersion = currentServiceVersion;
	}

	public void setDeviceDesc(String deviceDesc) {
		this.deviceDesc = deviceDesc;
	}

	public void setNewServiceVersion(String newServiceVersion) {
		this.newServiceVersion = newServiceVersion;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// The currentServiceVersion map and updateId are not part of this text.
		return "DeviceUpdateInfo{" +
				", serviceType=" + serviceType +
				", newServiceVersion='" + newServiceVersion + '\'' +
				", checksum='" + checksum + '\'' +
				", updateUrl='" + url + '\'' +
				", updateType=" + updateType +
				", deviceDesc='" + deviceDesc + '\'' +
				'}';
	}

	public enum ServiceType {
		Firmware(0x01), App(0x02), Andlink(0x03);
		public int value;

		ServiceType(int v) {
			this.value = v;
		}
	}

	public enum UpdateType {
		NotAvailable, Available, ForceUpdate, Unknown
	}
}
