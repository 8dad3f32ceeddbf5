/*
 * Carries one public userId string, which is null until assigned.
 */
package kr.evlevan.goodcoin.data;

public class FindIdData {
    public String userId;
}
