package com.dravedor.sdk.greenp.v2;

/**
 * Shares keys with OfferListParams for the common fields and adds sdate and edate. It has no sort
 * or category.
 */
public class ReportQueryParams {

	@JsonField("limit")
	public int limit;
	@JsonField("page")
	public int page;
	@JsonField("app_uid")
	public String userId;
	@JsonField("appcode")
	public String appCode;
	@JsonField("idfa")
	public String idfa;
	@JsonField("advid")
	public String adid;
	/**
	 * The dates are plain strings and their format is not checked here.
	 */
	@JsonField("sdate")
	public String sdate;
	@JsonField("edate")
	public String edate;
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

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
