/*
 * Flat holder of integer counters plus a state String, each with a direct getter and setter.
 */
package kr.evlevan.goodcoin.data;

public class MyInstaStateData {
	/**
	 * The integer fields default to 0 and state defaults to null. No setter cross-checks one value
	 * against another.
	 */
	private int current_cash;
	private int current_exp;
	private int set_qty;
	private int current_qty;
	private String state;
	/**
	 * Stored as given; nothing here ties it to the other counts.
	 */
	private int total_count;

	public int getCurrent_cash() {
		return current_cash;
	}

	public void setCurrent_cash(int current_cash) {
		this.current_cash = current_cash;
	}

	public int getCurrent_exp() {
		return current_exp;
	}

	public void setCurrent_exp(int current_exp) {
		this.current_exp = current_exp;
	}

	public int getSet_qty() {
		return set_qty;
	}

	public void setSet_qty(int set_qty) {
		this.set_qty = set_qty;
	}

	public int getCurrent_qty() {
		return current_qty;
	}

	public void setCurrent_qty(int current_qty) {
		this.current_qty = current_qty;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
