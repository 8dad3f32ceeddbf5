/*
 * Holds one cash history row for a list: its number, basic and bonus amounts, a comment, a cash
 * total and a sign date string, all stored as set.
 */
package kr.evlevan.goodcoin.data;

public class CashData extends ListItemData {
    private int no;
    private int basicCash;
    private int bonusCash;
    private String comment;
    /**
     * Set on its own; nothing here computes it from basicCash and bonusCash or checks it against
     * them.
     */
    private int cash;
    private String signDate;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getBasicCash() {
        return basicCash;
    }

    public void setBasicCash(int basicCash) {
        this.basicCash = basicCash;
    }

    public int getBonusCash() {
        return bonusCash;
    }

    public void setBonusCash(int bonusCash) {
        this.bonusCash = bonusCash;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }
}
