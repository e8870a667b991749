/*
 * Holds a check result as a failure flag and message, plus a nested Data block with a download
 * URL, a checksum and a version. Both levels are plain beans with getters, setters and a toString
 * that prints every field.
 */
package com.v2.clhttpclient.api.model;

public class EsdCheckRNResult {
	private Data data;
	/**
	 * Stored as text, unlike the int failflag of GetActivityListResult.
	 */
	private String failflag;
	private String failmsg;

	public Data getData() {
		return data;
	}

	public String getFailflag() {
		return failflag;
	}

	public String getFailmsg() {
		return failmsg;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setFailflag(String failflag) {
		this.failflag = failflag;
	}

	public void setFailmsg(String failmsg) {
		this.failmsg = failmsg;
	}

	@Override
	public String toString() {
		return "EsdCheckRNResult{" +
				"failflag='" + failflag + '\'' +
				", failmsg='" + failmsg + '\'' +
				", data=" + data +
				'}';
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing EsdCheckRNResult.
	 */
	public class Data {
		private String url;
		private String checksum;
		private String version;

		public String getChecksum() {
			return checksum;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}

		public void setChecksum(String checksum) {
			this.checksum = checksum;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		@Override
		public String toString() {
			return "Data{" +
					"url='" + url + '\'' +
					", checksum='" + checksum + '\'' +
					", version='" + version + '\'' +
					'}';
		}
	}
}
