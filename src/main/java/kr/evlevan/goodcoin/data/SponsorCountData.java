/*
 * A single public int field that callers read and write directly. It starts at 0.
 */
package kr.evlevan.goodcoin.data;

public class SponsorCountData {
	public int sponsorCnt;
}
