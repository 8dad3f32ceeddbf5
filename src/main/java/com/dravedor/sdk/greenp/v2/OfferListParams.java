package com.dravedor.sdk.greenp.v2;

/**
 * AdList parameter structure.
 */
public class OfferListParams {
	@JsonField("limit")
	public int limit;
	@JsonField("page")
	public int page;
	/**
	 * The fragment uses 3 for recommended, 1 for highest reward and 2 for lowest reward.
	 */
	@JsonField("orderby")
	public int sort;
	/**
	 * The fragment uses 0 for all and 1 to 6 for the filter tabs. It sets 8 for the news tab.
	 */
	@JsonField("cate")
	public int cate;
	@JsonField("app_uid")
	public String userId;
	@JsonField("appcode")
	public String appCode;
	@JsonField("idfa")
	public String idfa;
	@JsonField("advid")
	public String adid;
	@JsonField("deviceid")
	public String deviceId;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getCate() {
		return cate;
	}

	public void setCate(int cate) {
		this.cate = cate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getIdfa() {
		return idfa;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
