/*
 * Holds one member's community terms: the member number, a license flag, a daily maximum count, an
 * open count and amount, and a warning message. isLicense starts as true while the numbers start
 * at zero and the message empty, so an instance that was never filled in reads as licensed.
 */
package kr.evlevan.goodcoin.data;

public class CommunityMemberTermData {
    private int mbNo = 0;
    private boolean isLicense = true;
    private int dailyMaxCnt = 0;
    private int openCnt = 0;
    private int openMoney = 0;
    private String warningMsg = "";

    public int getMbNo() {
        return mbNo;
    }

    public void setMbNo(int mbNo) {
        this.mbNo = mbNo;
    }

    public boolean isLicense() {
        return isLicense;
    }

    public void setLicense(boolean license) {
        isLicense = license;
    }

    public int getDailyMaxCnt() {
        return dailyMaxCnt;
    }

    public void setDailyMaxCnt(int dailyMaxCnt) {
        this.dailyMaxCnt = dailyMaxCnt;
    }

    public int getOpenCnt() {
        return openCnt;
    }

    public void setOpenCnt(int openCnt) {
        this.openCnt = openCnt;
    }

    public int getOpenMoney() {
        return openMoney;
    }

    public void setOpenMoney(int openMoney) {
        this.openMoney = openMoney;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }
}
