/*
 * List row for one recommender, built on ListItemData so that it inherits the data-type marker,
 * which defaults to DATA_TYPE_DEFAULT. It carries number, name, image, several date Strings, a
 * push flag and a count, each with a plain accessor pair.
 */
package kr.evlevan.goodcoin.data;

public class RecommenderData extends ListItemData {
	/**
	 * With no initializers, the numbers start at 0, the Strings at null and isPush at false.
	 */
	private int recommNo;
	private String nickname;
	private String profileImg;
	/**
	 * All the date fields are raw Strings and are never parsed or compared here.
	 */
	private String recommDate;
	private String visitDate;
	private boolean isPush;
	private String expireDate;
	private String joinDate;
	private int adCount;

	public int getRecommNo() {
		return recommNo;
	}

	public void setRecommNo(int recommNo) {
		this.recommNo = recommNo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProfileImg() {
		return profileImg;
	}

	public void setProfileImg(String profileImg) {
		this.profileImg = profileImg;
	}

	public String getRecommDate() {
		return recommDate;
	}

	public void setRecommDate(String recommDate) {
		this.recommDate = recommDate;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	/**
	 * The boolean getter is named isPush and the setter setPush, following the bean naming used
	 * for booleans.
	 */
	public boolean isPush() {
		return isPush;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no "this" qualifier.
	 */
	public void setPush(boolean push) {
		isPush = push;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public int getAdCount() {
		return adCount;
	}

	public void setAdCount(int adCount) {
		this.adCount = adCount;
	}
}
