/*
 * Mutable holder of member summary values with plain getters and setters. Like HomeInfoData, it
 * starts every field at 0 or an empty string.
 */
package kr.evlevan.goodcoin.data;

public class SideMenuInfoData {
	/**
	 * Defaults avoid null Strings until a setter stores one.
	 */
	private int mbNo = 0;
	private String nickname = "";
	private int mbLevel = 0;
	private String profileImg = "";
	private String introduce = "";
	private int currentCash = 0;
	/**
	 * This field is an int here, while HomeInfoData keeps its currentRate as a float. Copying a
	 * float over needs an explicit cast that truncates: 42.7f becomes 42.
	 */
	private int currentRate = 0;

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

	public String getProfileImg() {
		return profileImg;
	}

	public void setProfileImg(String profileImg) {
		this.profileImg = profileImg;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getCurrentCash() {
		return currentCash;
	}

	public void setCurrentCash(int currentCash) {
		this.currentCash = currentCash;
	}

	public int getCurrentRate() {
		return currentRate;
	}

	public void setCurrentRate(int currentRate) {
		this.currentRate = currentRate;
	}
}
