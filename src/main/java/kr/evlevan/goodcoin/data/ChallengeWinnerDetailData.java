/*
 * Holds a challenge round's winner details: the round, a date, a reward type string and two exp
 * amounts. It also rebuilds turnList from the pipe-separated xthLists string each time that string
 * is set. Parsing works as in ChallengeTotalDetailData: each "number:date" piece becomes one
 * ChallengeTurnData in input order, and bad pieces are dropped rather than failing the whole call.
 */
package kr.evlevan.goodcoin.data;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ChallengeWinnerDetailData {
    private int xth = 0;
    private String date = "";
    private String rewardType = "";
    private int equalityExp = 0;
    private int gradeExp = 0;
    private String xthLists = "";
    private ArrayList<ChallengeTurnData> turnList = new ArrayList<ChallengeTurnData>();

    public int getXth() {
        return xth;
    }

    public void setXth(int xth) {
        this.xth = xth;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public int getEqualityExp() {
        return equalityExp;
    }

    public void setEqualityExp(int equalityExp) {
        this.equalityExp = equalityExp;
    }

    public int getGradeExp() {
        return gradeExp;
    }

    public void setGradeExp(int gradeExp) {
        this.gradeExp = gradeExp;
    }

    public String getXthLists() {
        return xthLists;
    }

    public void setXthLists(String xthLists) {
        this.xthLists = xthLists;

        // Without this clear, a second call would append to the turns from the first call.
        turnList.clear();

        StringTokenizer token = new StringTokenizer(xthLists, "|");
        while (token.hasMoreElements()) {
            String tokenData = token.nextToken();

            if (tokenData.isEmpty())
                continue;

            String turn[] = tokenData.split(":");

            // "5" and "5:" split to one element, and "5:a:b" splits to three, so all of them are
            // skipped here.
            if (turn.length != 2)
                continue;

            String no = turn[0];
            String date = turn[1];

            // If the number part is not an integer, parseInt throws, the trace is printed, and the
            // loop moves on to the next piece.
            try {
                ChallengeTurnData data = new ChallengeTurnData();
                data.setXth(Integer.parseInt(no));
                data.setDate(date);

                turnList.add(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<ChallengeTurnData> getTurnList() {
        return turnList;
    }
}
