/*
 * Holds one device's update check result as a serializable bean: identifying fields, the offered
 * version with its checksum and download URL, an UpdateType verdict, and a list of the versions
 * currently installed per service. Values go in and out only through plain setters and getters,
 * with no validation or defaults, so every reference field stays null until it is set. The nested
 * ServiceType enum pairs each kind of service with an int code, while the serviceType fields here
 * and in CurrentServiceVersion hold raw ints, and nothing in the class converts between the two.
 */
package com.v2.clhttpclient.api.model;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class DeviceUpdateInfo implements Serializable {
	private String srcId;

	private int serviceType;

	private String newServiceVersion;

	/**
	 * Each entry pairs a raw service type code with that service's installed version string; the
	 * setter keeps the list reference it is given rather than copying it.
	 */
	private List<CurrentServiceVersion> currentServiceVersionList;

	private String checksum;

	private String updateUrl;

	/**
	 * Reads as null, not Unknown, when it has never been set.
	 */
	private UpdateType updateType;

	private String deviceDesc;

	private String updateId;

	public String getChecksum() {
		return checksum;
	}

	public List<CurrentServiceVersion> getCurrentServiceVersionList() {
		return currentServiceVersionList;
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

	public String getSrcId() {
		return srcId;
	}

	public String getUpdateId() {
		return updateId;
	}

	public UpdateType getUpdateType() {
		return updateType;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setCurrentServiceVersionList(List<CurrentServiceVersion> currentServiceVersionList) {
		this.currentServiceVersionList = currentServiceVersionList;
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

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}

	public void setUpdateType(UpdateType updateType) {
		this.updateType = updateType;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	@Override
	public String toString() {
		return "DeviceUpdateInfo{" +
				"srcId='" + srcId + '\'' +
				", serviceType=" + serviceType +
				", newServiceVersion='" + newServiceVersion + '\'' +
				", currentServiceVersionList=" + currentServiceVersionList +
				", checksum='" + checksum + '\'' +
				", updateUrl='" + updateUrl + '\'' +
				", updateType=" + updateType +
				", deviceDesc='" + deviceDesc + '\'' +
				'}';
	}

	public enum ServiceType {
		Firmware(0x01), App(0x02), Andlink(0x03);
		/**
		 * Firmware is 1, App 2 and Andlink 3; these are the codes to compare against the int
		 * serviceType fields.
		 */
		public int value;

		ServiceType(int v) {
			this.value = v;
		}
	}

	public enum UpdateType {
		NotAvailable, Available, ForceUpdate, Unknown
	}

	/**
	 * Public fields, set once by the constructor, with no getters or validation.
	 */
	public static class CurrentServiceVersion implements Serializable {
		public int serviceType;
		public String serviceVersion;

		public CurrentServiceVersion(final int serviceType, final String serviceVersion) {
			this.serviceType = serviceType;
			this.serviceVersion = serviceVersion;
		}
	}
}
