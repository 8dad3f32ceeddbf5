package kr.evlevan.goodcoin.data;

public class ListItemData {
	/** 값이 유효하지 않은 데이터 타입*/
	public static final int DATA_TYPE_NONE = -2;

	/** 기본 데이터 타입*/
	public static final int DATA_TYPE_DEFAULT = 0;

	/**
	 * Starts as DATA_TYPE_DEFAULT in every subclass. The setter accepts any int, not only the two
	 * constants.
	 */
	private int dataTye = DATA_TYPE_DEFAULT;

	public int getDataTye() {
		return dataTye;
	}

	public void setDataTye(int dataTye) {
		this.dataTye = dataTye;
	}
}
