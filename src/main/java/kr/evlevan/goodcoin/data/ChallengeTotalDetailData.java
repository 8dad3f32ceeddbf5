/*
 * Holds counts for a challenge round and turns the pipe-separated xthLists string into
 * ChallengeTurnData entries. setXthLists stores the raw string and rebuilds turnList from it, so
 * getTurnList reflects only the most recent call.
 */
package kr.evlevan.goodcoin.data;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ChallengeTotalDetailData {
    private int equalityCnt = 0;
    private int gradeCnt = 0;
    private int xth = 0;
    private String date = "";
    private String xthLists = "";
    private ArrayList<ChallengeTurnData> turnList = new ArrayList<ChallengeTurnData>();

    public int getEqualityCnt() {
        return equalityCnt;
    }

    public void setEqualityCnt(int equalityCnt) {
        this.equalityCnt = equalityCnt;
    }

    public int getGradeCnt() {
        return gradeCnt;
    }

    public void setGradeCnt(int gradeCnt) {
        this.gradeCnt = gradeCnt;
    }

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

    public String getXthLists() {
        return xthLists;
    }

    public void setXthLists(String xthLists) {
        this.xthLists = xthLists;

        // Clearing first stops turns from an earlier call from mixing with the new ones.
        turnList.clear();

        // Example: "3:a|4:b" yields two turns, xth 3 with date "a" and xth 4 with date "b", in
        // input order.
        StringTokenizer token = new StringTokenizer(xthLists, "|");
        while (token.hasMoreElements()) {
            String tokenData = token.nextToken();

            if (tokenData.isEmpty())
                continue;

            String turn[] = tokenData.split(":");

            if (turn.length != 2)
                continue;

            String no = turn[0];
            String date = turn[1];

            // A piece like "x:a" makes parseInt throw. The trace is printed, that piece is lost,
            // and the remaining pieces still parse.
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
