/*
 * Pairs a boolean flag with a single nickname String.
 */
package kr.evlevan.goodcoin.data;

public class MessageSetupData {
	private boolean isReceive = false;
	/**
	 * Starts empty rather than null, and is held as one String with no splitting.
	 */
	private String nicknames = "";

	public boolean isReceive() {
		return isReceive;
	}

	public void setReceive(boolean isReceive) {
		this.isReceive = isReceive;
	}

	public String getNicknames() {
		return nicknames;
	}

	public void setNicknames(String nicknames) {
		this.nicknames = nicknames;
	}
}
