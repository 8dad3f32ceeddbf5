/*
 * Carries one public cash balance, which starts at zero until assigned.
 */
package kr.evlevan.goodcoin.data;

public class CashDetailData {
    public int currentCash = 0;
}
