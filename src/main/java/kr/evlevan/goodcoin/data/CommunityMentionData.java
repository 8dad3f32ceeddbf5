/*
 * Pairs a mentioned member number with a nickname in two public fields that remain writable.
 */
package kr.evlevan.goodcoin.data;

public class CommunityMentionData {
    public int mbNo;
    public String nickname;

    public CommunityMentionData(int mbNo, String nickname) {
        this.mbNo = mbNo;
        this.nickname = nickname;
    }
}
