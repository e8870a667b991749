/*
 * Holds the decoded reply for bootstrap-page and advert data. It carries a status code and
 * message, one BootstrapPage, a map from string keys to lists of AdsBean, and a UseThirdAds
 * settings block. The SerializedName annotation tells Gson to read and write the JSON key data
 * through mDataList. The types have no logic beyond accessors and two toString methods.
 * BootstrapPage and UseThirdAds are static nested classes, while AdsBean is an inner class tied to
 * an enclosing instance.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GetBootStrapAdvertResult {
	/**
	 * An instance made through the implicit no-argument constructor keeps -1 until setCode or
	 * deserialization writes a value, so an unset code reads as -1 rather than 0.
	 */
	int code = -1;
	String msg;
	/**
	 * The field name differs from its accessors getBootstrapPage and setBootstrapPage. Under
	 * Gson's default naming the JSON key for this field is bootstrapPage2, so renaming the field
	 * changes the key it binds to.
	 */
	private BootstrapPage bootstrapPage2;
	/**
	 * Keyed by strings from the reply, with a list of AdsBean for each key. It has no initializer,
	 * so it stays null when nothing sets it.
	 */
	@SerializedName("data")
	private HashMap<String, List<AdsBean>> mDataList;

	public BootstrapPage getBootstrapPage() {
		return bootstrapPage2;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns the stored map itself, so a caller that edits it changes this object's contents.
	 */
	public HashMap<String, List<AdsBean>> getDataList() {
		return mDataList;
	}

	public String getMsg() {
		return msg;
	}

	public UseThirdAds getUseThirdAdsJson() {
		return useThirdAdsJson;
	}

	public void setBootstrapPage(BootstrapPage bootstrapPage) {
		this.bootstrapPage2 = bootstrapPage;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDataList(HashMap<String, List<AdsBean>> mDataList) {
		this.mDataList = mDataList;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUseThirdAdsJson(UseThirdAds useThirdAdsJson) {
		this.useThirdAdsJson = useThirdAdsJson;
	}

	@Override
	public String toString(){
		// Prints only code, msg and bootstrapPage; mDataList and useThirdAdsJson are left out. The
		// null check avoids calling toString on a missing page. With nothing set the text is
		// [code=-1, msg=null, bootstrapPage=null].
		return String.format(Locale.CHINA, "[code=%d, msg=%s, bootstrapPage=%s]"
				, code, msg, bootstrapPage2 == null ? null : bootstrapPage2.toString());
	}

	/**
	 * An ordinary instance field even though it is declared after the methods. It stays null until
	 * setUseThirdAdsJson or deserialization fills it.
	 */
	private UseThirdAds useThirdAdsJson;

	/**
	 * A non-static inner class, so direct construction needs an enclosing instance, as in
	 * result.new AdsBean(). It holds one advert entry's fields with a getter and setter for each,
	 * and no field is checked or derived.
	 */
	public class AdsBean {

		private int id;
		private String name;
		private int osType;
		private int groupId;
		private String discount;
		private int isDuiba;
		private String countrySetId;
		private String type;
		private String imageUrl;
		private String redirectUrl;
		/**
		 * startTime, endTime, createTime and modifyTime are long, so values past the int range
		 * fit. Nothing in this class compares or converts them.
		 */
		private long startTime;
		private long endTime;
		private int priority;
		private String refineUser;
		private long createTime;
		private long modifyTime;
		private String documents;
		private int showModel;
		private String grantPackageType;
		private int showRule;

		private int groupPriority;
		private int groupOrder;
		/**
		 * Kept as a String, as in BootstrapPage, not as a boolean; no conversion happens here.
		 */
		private String skippable;
		private int duration;
		private int dailyDisplay;
		/**
		 * Typed as Object, so whatever JSON shape arrives is kept. With Gson that is a map, list,
		 * string, number or boolean, and callers must check the runtime type before casting.
		 */
		private Object extra;
		private String serviceId;
		private String logoutRedirectUrl;
		private String putContent;
		private String relationId;
		private String countrySet;
		private String bundleIdList;
		private String fullImageUrl;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getOsType() {
			return osType;
		}

		public int getGroupId() {
			return groupId;
		}

		public String getDiscount() {
			return discount;
		}

		public int getIsDuiba() {
			return isDuiba;
		}

		public String getCountrySetId() {
			return countrySetId;
		}

		public String getType() {
			return type;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getRedirectUrl() {
			return redirectUrl;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public int getPriority() {
			return priority;
		}

		public String getRefineUser() {
			return refineUser;
		}

		public long getCreateTime() {
			return createTime;
		}

		public long getModifyTime() {
			return modifyTime;
		}

		public String getDocuments() {
			return documents;
		}

		public int getShowModel() {
			return showModel;
		}

		public String getGrantPackageType() {
			return grantPackageType;
		}

		public int getShowRule() {
			return showRule;
		}

		public int getGroupPriority() {
			return groupPriority;
		}

		public int getGroupOrder() {
			return groupOrder;
		}

		public String getSkippable() {
			return skippable;
		}

		public int getDuration() {
			return duration;
		}

		public int getDailyDisplay() {
			return dailyDisplay;
		}

		public Object getExtra() {
			return extra;
		}

		public String getServiceId() {
			return serviceId;
		}

		public String getLogoutRedirectUrl() {
			return logoutRedirectUrl;
		}

		public String getPutContent() {
			return putContent;
		}

		public String getRelationId() {
			return relationId;
		}

		public String getCountrySet() {
			return countrySet;
		}

		public String getBundleIdList() {
			return bundleIdList;
		}

		public String getFullImageUrl() {
			return fullImageUrl;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOsType(int osType) {
			this.osType = osType;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setIsDuiba(int isDuiba) {
			this.isDuiba = isDuiba;
		}

		public void setCountrySetId(String countrySetId) {
			this.countrySetId = countrySetId;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setRedirectUrl(String redirectUrl) {
			this.redirectUrl = redirectUrl;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

		public void setRefineUser(String refineUser) {
			this.refineUser = refineUser;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setModifyTime(long modifyTime) {
			this.modifyTime = modifyTime;
		}

		public void setDocuments(String documents) {
			this.documents = documents;
		}

		public void setShowModel(int showModel) {
			this.showModel = showModel;
		}

		public void setGrantPackageType(String grantPackageType) {
			this.grantPackageType = grantPackageType;
		}

		public void setShowRule(int showRule) {
			this.showRule = showRule;
		}

		public void setGroupPriority(int groupPriority) {
			this.groupPriority = groupPriority;
		}

		public void setGroupOrder(int groupOrder) {
			this.groupOrder = groupOrder;
		}

		public void setSkippable(String skippable) {
			this.skippable = skippable;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setDailyDisplay(int dailyDisplay) {
			this.dailyDisplay = dailyDisplay;
		}

		public void setExtra(Object extra) {
			this.extra = extra;
		}

		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}

		public void setLogoutRedirectUrl(String logoutRedirectUrl) {
			this.logoutRedirectUrl = logoutRedirectUrl;
		}

		public void setPutContent(String putContent) {
			this.putContent = putContent;
		}

		public void setRelationId(String relationId) {
			this.relationId = relationId;
		}

		public void setCountrySet(String countrySet) {
			this.countrySet = countrySet;
		}

		public void setBundleIdList(String bundleIdList) {
			this.bundleIdList = bundleIdList;
		}

		public void setFullImageUrl(String fullImageUrl) {
			this.fullImageUrl = fullImageUrl;
		}

	}

	/**
	 * A static nested holder for one bootstrap page's settings, so it can be created as new
	 * GetBootStrapAdvertResult.BootstrapPage() without an outer instance.
	 */
	public static class BootstrapPage{

		private String id;
		private String name;
		private int duration;
		private String imageUrl;
		private String value;
		private long startTime;
		private long endTime;
		private int putType;
		private String skippable;
		private int dailyDisplay;
		private int showRule;
		private String documents;
		/**
		 * defaultAds and ads are plain strings, and nothing here turns them into AdsBean objects.
		 */
		private String defaultAds;
		private String ads;


		public String getAds() {
			return ads;
		}

		public int getDailyDisplay() {
			return dailyDisplay;
		}

		public String getDefaultAds() {
			return defaultAds;
		}

		public String getDocuments() {
			return documents;
		}

		public int getDuration() {
			return duration;
		}

		public long getEndTime() {
			return endTime;
		}

		public String getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public int getPutType() {
			return putType;
		}

		public int getShowRule() {
			return showRule;
		}

		public String getSkippable() {
			return skippable;
		}

		public long getStartTime() {
			return startTime;
		}

		public String getValue() {
			return value;
		}

		public void setAds(String ads) {
			this.ads = ads;
		}

		public void setDailyDisplay(int dailyDisplay) {
			this.dailyDisplay = dailyDisplay;
		}

		public void setDefaultAds(String defaultAds) {
			this.defaultAds = defaultAds;
		}

		public void setDocuments(String documents) {
			this.documents = documents;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPutType(int putType) {
			this.putType = putType;
		}

		public void setShowRule(int showRule) {
			this.showRule = showRule;
		}

		public void setSkippable(String skippable) {
			this.skippable = skippable;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setValue(String value) {
			this.value = value;
		}
		@Override
		public String toString(){
			// The value field is printed under the label redirectUrl, while putType, dailyDisplay,
			// showRule, documents, defaultAds and ads are not printed. For id a, name b, duration
			// 5, imageUrl c, value d, skippable e, startTime 1 and endTime 2 the text is [id=a,
			// name=b, duration=5, imageUrl=c, redirectUrl=d, skippable=e, startTime=1, endTime=2].
			return String.format(Locale.CHINA, "[id=%s, name=%s, duration=%d, imageUrl=%s, redirectUrl=%s, skippable=%s, startTime=%d, endTime=%d]"
					, id, name, duration, imageUrl, value, skippable,
					startTime, endTime);
		}
	}


	/**
	 * A static holder of two int settings, reached from the outer object through
	 * getUseThirdAdsJson.
	 */
	public static class UseThirdAds {
		/**
		 * Has no initializer, so it reads 0 until set.
		 */
		int useThirdBootstrapPage;
		/**
		 * Starts at -1 rather than 0, so an instance whose value was never set can be told apart
		 * from one set to 0.
		 */
		int killAppBySelfTime = -1;

		public int getKillAppBySelfTime() {
			return killAppBySelfTime;
		}

		public int getUseThirdBootstrapPage() {
			return useThirdBootstrapPage;
		}

		public void setKillAppBySelfTime(int killAppBySelfTime) {
			this.killAppBySelfTime = killAppBySelfTime;
		}

		public void setUseThirdBootstrapPage(int useThirdBootstrapPage) {
			this.useThirdBootstrapPage = useThirdBootstrapPage;
		}
	}
}
