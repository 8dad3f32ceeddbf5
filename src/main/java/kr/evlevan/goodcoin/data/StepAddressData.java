/*
 * Pairs an address String with a selection flag, so a caller can mark which entry is chosen.
 */
package kr.evlevan.goodcoin.data;

public class StepAddressData {
	private String addrItem;
	private boolean isSelected;

	/**
	 * Sets the same values the field defaults would give, except that addrItem becomes an empty
	 * string instead of null.
	 */
	public StepAddressData() {
		addrItem = "";
		isSelected = false;
	}

	public String getAddrItem() {
		return addrItem;
	}

	public void setAddrItem(String addrItem) {
		this.addrItem = addrItem;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
