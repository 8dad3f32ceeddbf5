/*
 * Holds three integer cost values, each with a plain getter and setter.
 */
package kr.evlevan.goodcoin.data;

public class InstaCostInfoData {
	/**
	 * These fields have package-private access, so classes in the same package can read or write
	 * them without going through the accessors.
	 */
	int like_cost;
	int follow_cost;
	int reg_cms;

	public int getFollow_cost() {
		return follow_cost;
	}

	public void setFollow_cost(int follow_cost) {
		this.follow_cost = follow_cost;
	}

	public int getLike_cost() {
		return like_cost;
	}

	public void setLike_cost(int like_cost) {
		this.like_cost = like_cost;
	}

	public int getReg_cms() {
		return reg_cms;
	}

	public void setReg_cms(int reg_cms) {
		this.reg_cms = reg_cms;
	}
}
