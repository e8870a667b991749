/*
 * Wraps a face library response: a status code, a memo and a message, and a data block holding a
 * list of person records. getFaceList reaches through data to that list, and each PersonInfos is a
 * plain bean describing one person.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class FaceBaseResult {

	int code;
	String memo;
	String message;
	Data data;

	/**
	 * Returns the inner list itself, not a copy; if data is null this throws NullPointerException,
	 * and if data holds no list it returns null.
	 */
	public List<PersonInfos> getFaceList() {
		return this.data.list;
	}

	public class Data {
		List<PersonInfos> list;
	}

	public class PersonInfos {

		String personId;
		String personName;
		String personType;
		String personInfo;
		String picUrl;
		/**
		 * Boxed Long, so both timestamps can be null when absent.
		 */
		Long createTime;
		Long updateTime;

		public Long getCreateTime() {
			return createTime;
		}

		public String getPersonId() {
			return personId;
		}

		public String getPersonInfo() {
			return personInfo;
		}

		public String getPersonName() {
			return personName;
		}

		public String getPersonType() {
			return personType;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public Long getUpdateTime() {
			return updateTime;
		}

		public void setCreateTime(Long createTime) {
			this.createTime = createTime;
		}

		public void setPersonId(String personId) {
			this.personId = personId;
		}

		public void setPersonInfo(String personInfo) {
			this.personInfo = personInfo;
		}

		public void setPersonName(String personName) {
			this.personName = personName;
		}

		public void setPersonType(String personType) {
			this.personType = personType;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public void setUpdateTime(Long updateTime) {
			this.updateTime = updateTime;
		}

		@Override
		public String toString() {
			return "PersonInfos{" +
					"personId='" + personId + '\'' +
					", personName='" + personName + '\'' +
					", personType='" + personType + '\'' +
					", personInfo=" + personInfo +
					", picUrl=" + picUrl +
					", createTime='" + createTime + '\'' +
					", updateTime='" + updateTime + '\'' +
					'}';
		}
	}
}
