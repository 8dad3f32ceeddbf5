/*
 * List row for one sponsor, extending ListItemData so that it carries the inherited data-type
 * marker. Each field has a plain getter and setter with no validation.
 */
package kr.evlevan.goodcoin.data;

public class SponsorData extends ListItemData {
	/**
	 * With no initializers, sponsorNo and currentReward start at 0 and the Strings start at null.
	 */
	private int sponsorNo;
	private String nickname;
	private String visitDate;
	/**
	 * The reward type is free text. Nothing here restricts it to fixed values or links it to
	 * currentReward.
	 */
	private String rewardType;
	private String joinDate;
	private int currentReward;

	public int getSponsorNo() {
		return sponsorNo;
	}

	public void setSponsorNo(int sponsorNo) {
		this.sponsorNo = sponsorNo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getRewardType() {
		return rewardType;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public int getCurrentReward() {
		return currentReward;
	}

	public void setCurrentReward(int currentReward) {
		this.currentReward = currentReward;
	}
}
