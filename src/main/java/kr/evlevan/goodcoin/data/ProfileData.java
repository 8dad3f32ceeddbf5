/*
 * Mutable profile holder whose getters return the stored field and whose setters overwrite it
 * without checks. Unlike the list row classes, it does not extend ListItemData.
 */
package kr.evlevan.goodcoin.data;

public class ProfileData {
	/**
	 * Every field starts at 0 or an empty string, so a new instance returns non-null Strings until
	 * a setter stores null.
	 */
	private int mbNo = 0;
	private String nickname = "";
	private int mbLevel = 0;
	private String introduce = "";
	private String profileImg = "";
	private int recommCnt = 0;
	/**
	 * The date is kept as an unparsed String, so its format is whatever the caller supplies.
	 */
	private String joinDate = "";
	private int adCnt = 0;

	public int getMbNo() {
		return mbNo;
	}

	public void setMbNo(int mbNo) {
		this.mbNo = mbNo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getMbLevel() {
		return mbLevel;
	}

	public void setMbLevel(int mbLevel) {
		this.mbLevel = mbLevel;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getProfileImg() {
		return profileImg;
	}

	public void setProfileImg(String profileImg) {
		this.profileImg = profileImg;
	}

	public int getRecommCnt() {
		return recommCnt;
	}

	public void setRecommCnt(int recommCnt) {
		this.recommCnt = recommCnt;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public int getAdCnt() {
		return adCnt;
	}

	public void setAdCnt(int adCnt) {
		this.adCnt = adCnt;
	}
}
