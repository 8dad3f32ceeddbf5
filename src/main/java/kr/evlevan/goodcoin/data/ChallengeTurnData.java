/*
 * Pairs a challenge round number with its date string, defaulting to 0 and empty. The xthLists
 * parsers build one of these for each valid piece.
 */
package kr.evlevan.goodcoin.data;

public class ChallengeTurnData {
    private int xth = 0;
    private String date = "";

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
}
