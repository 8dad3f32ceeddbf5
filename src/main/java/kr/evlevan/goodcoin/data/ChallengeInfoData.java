/*
 * Holds the state of one challenge round: the round number and the one before it, a date string,
 * an exp amount, a usable flag and a block message. Every field starts at zero, empty or false, so
 * the getters return null only if a caller has set null.
 */
package kr.evlevan.goodcoin.data;

public class ChallengeInfoData {
    private int xth = 0;
    private int beforeXth = 0;
    private String date = "";
    private int exp = 0;
    private boolean usable = false;
    private String blockMsg = "";

    public int getXth() {
        return xth;
    }

    public void setXth(int xth) {
        this.xth = xth;
    }

    public int getBeforeXth() {
        return beforeXth;
    }

    public void setBeforeXth(int beforeXth) {
        this.beforeXth = beforeXth;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public String getBlockMsg() {
        return blockMsg;
    }

    public void setBlockMsg(String blockMsg) {
        this.blockMsg = blockMsg;
    }
}
