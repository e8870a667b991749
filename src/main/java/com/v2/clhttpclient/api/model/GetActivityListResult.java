/*
 * Holds a list of activities plus a failure flag and message, and formats both the result and each
 * ActivityInfo entry as bracketed text. Each level is a bean of package-private fields with
 * getters and setters, and nothing checks or derives values.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;
import java.util.Locale;

public class GetActivityListResult {
	List<ActivityInfo> activityList;
	/**
	 * Starts at -1 rather than the int default of 0, so a flag that was never set reads as -1.
	 */
	int failflag = -1;
	String failmsg;

	public List<ActivityInfo> getActivityList() {
		return activityList;
	}

	public int getFailflag() {
		return failflag;
	}

	public String getFailmsg() {
		return failmsg;
	}

	public void setActivityList(List<ActivityInfo> activityList) {
		this.activityList = activityList;
	}

	public void setFailflag(int failflag) {
		this.failflag = failflag;
	}

	public void setFailmsg(String failmsg) {
		this.failmsg = failmsg;
	}

	@Override
	public String toString() {
		// A null list prints as the word null, because String.format renders a null argument that
		// way; the fixed locale keeps number formatting independent of the device locale.
		return String.format(Locale.CHINA, "[failflag=%d, failmsg=%s, activityList=%s]",
				failflag,
				failmsg,
				activityList == null ? null : activityList.toString());
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing GetActivityListResult.
	 */
	public class ActivityInfo {
		int status;
		int activityId;
		String activityName;
		String activityUrl;
		String packageCode;
		String description;

		public int getActivityId() {
			return activityId;
		}

		public String getActivityName() {
			return activityName;
		}

		public String getActivityUrl() {
			return activityUrl;
		}

		public String getDescription() {
			return description;
		}

		public String getPackageCode() {
			return packageCode;
		}

		public int getStatus() {
			return status;
		}

		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public void setActivityUrl(String activityUrl) {
			this.activityUrl = activityUrl;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setPackageCode(String packageCode) {
			this.packageCode = packageCode;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return String.format(Locale.CHINA,
					"[status=%d, activityId=%d, activityName=%s,activityUrl=%s, packageCode=%s, description=%s]",
					status,
					activityId,
					activityName,
					activityUrl,
					packageCode,
					description);
		}

	}
}
