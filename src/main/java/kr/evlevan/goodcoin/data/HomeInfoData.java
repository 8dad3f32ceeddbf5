/*
 * Mutable holder for one member's summary values: each private field has a getter that returns it
 * and a setter that overwrites it, with no validation, copying or derived values. Callers fill an
 * instance one field at a time and read it back.
 */
package kr.evlevan.goodcoin.data;

public class HomeInfoData {
	/**
	 * A fresh instance never returns null from its String getters, because they start as empty
	 * strings. A setter that is passed null stores it as is.
	 */
	private int mbNo = 0;
	private String nickname = "";
	private int mbLevel = 0;
	private String profileImg = "";
	private int currentCash = 0;
	private int currentExp = 0;
	/**
	 * These three fields have no initializer, so they start at 0 and 0.0f. Nothing here keeps
	 * currentExp between the two bounds or derives currentRate from them, so callers must set all
	 * four consistently.
	 */
	private int levelExpMin;
	private int levelExpMax;
	private float currentRate;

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

	public int getCurrentCash() {
		return currentCash;
	}

	public void setCurrentCash(int currentCash) {
		this.currentCash = currentCash;
	}

	public int getCurrentExp() {
		return currentExp;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public int getLevelExpMin() {
		return levelExpMin;
	}

	public void setLevelExpMin(int levelExpMin) {
		this.levelExpMin = levelExpMin;
	}

	public int getLevelExpMax() {
		return levelExpMax;
	}

	public void setLevelExpMax(int levelExpMax) {
		this.levelExpMax = levelExpMax;
	}

	public float getCurrentRate() {
		return currentRate;
	}

	public void setCurrentRate(float currentRate) {
		this.currentRate = currentRate;
	}
}
