/*
 * Describes one push message: its text, send time, two type codes, view type, target page, link
 * number and extra data. The class is Serializable with a fixed serialVersionUID. msgType1 selects
 * the broad kind (ALARM, CHAT or INFO) and msgType2 a sub kind, and the is... helpers compare
 * those fields against the constants below.
 */
package kr.evlevan.goodcoin.data;

import java.io.Serializable;

public class GCMData implements Serializable {
    /**
     * Fixing the value keeps serialized instances readable after changes to the class that leave
     * its fields compatible.
     */
    private static final long serialVersionUID = 1907303487887294055L;

    /**
     * Top-level kinds, matched against msgType1.
     */
    public static final String MSG_TYPE_1_NOTICE = "ALARM";
    public static final String MSG_TYPE_1_CHAT = "CHAT";
    public static final String MSG_TYPE_1_INFO = "INFO";
    /**
     * Sub kinds, matched against msgType2: six notice codes and one info code.
     */
    public static final String MSG_TYPE_2_NOTICE_NORMAL = "AL01";
    public static final String MSG_TYPE_2_NOTICE_NOTICE = "AL02";
    public static final String MSG_TYPE_2_NOTICE_GUIDE = "AL03";
    public static final String MSG_TYPE_2_NOTICE_REWARD = "AL04";
    public static final String MSG_TYPE_2_NOTICE_MBPUSH = "AL05";
    public static final String MSG_TYPE_2_NOTICE_PLUSLOCK = "AL06";
    public static final String MSG_TYPE_2_INFO_COUNT = "IF04";

    // for etc.
    public static final String MSG_TYPE_NONE = "";

    protected String msg;
    protected String sendTime;
    protected String msgType1;
    protected String msgType2;
    protected String viewType;
    protected String movePage;
    protected int linkNo;
    protected String etcData;

    /**
     * Leaves every String field null and linkNo at 0, so the is... checks throw until msgType1 or
     * msgType2 has been set.
     */
    public GCMData() {
    }

    public GCMData(String msg, String sendTime, String msgType1, String msgType2, String viewType, String movePage, int linkNo, String etcData) {
        this.msg = msg;
        this.sendTime = sendTime;
        this.msgType1 = msgType1;
        this.msgType2 = msgType2;
        this.viewType = viewType;
        this.movePage = movePage;
        this.linkNo = linkNo;
        this.etcData = etcData;
    }

    // 알림
    public boolean isMsgTypeNotice() {
        // Calls equals on the field, so a null msgType1 throws NullPointerException. The static
        // overload below applies the same test to a code passed in, with no instance needed.
        return msgType1.equals(MSG_TYPE_1_NOTICE);
    }

    public static boolean isMsgTypeNotice(String msgType1) {
        return msgType1.equals(MSG_TYPE_1_NOTICE);
    }

    // 대화
    public boolean isMsgTypeChat() {
        return msgType1.equals(MSG_TYPE_1_CHAT);
    }

    public static boolean isMsgTypeChat(String msgType1) {
        return msgType1.equals(MSG_TYPE_1_CHAT);
    }

    // 안내/권고
    public boolean isMsgTypeInfo() {
        return msgType1.equals(MSG_TYPE_1_INFO);
    }

    public static boolean isMsgTypeInfo(String msgType1) {
        return msgType1.equals(MSG_TYPE_1_INFO);
    }

    /**
     * The sub-type checks have the same null rule for msgType2 and never look at msgType1. So a
     * message with type INFO and code AL01 still reports true here.
     */
    public boolean isMsgSubTypeNoticeNormal() {
        return msgType2.equals(MSG_TYPE_2_NOTICE_NORMAL);
    }

    public boolean isMsgSubTypeNoticeNotice() {
        return msgType2.equals(MSG_TYPE_2_NOTICE_NOTICE);
    }

    public boolean isMsgSubTypeNoticeGuide() {
        return msgType2.equals(MSG_TYPE_2_NOTICE_GUIDE);
    }

    public boolean isMsgSubTypeNoticeReward() {
        return msgType2.equals(MSG_TYPE_2_NOTICE_REWARD);
    }

    public boolean isMsgSubTypeNoticeMemberPush() {
        return msgType2.equals(MSG_TYPE_2_NOTICE_MBPUSH);
    }

    public boolean isMsgSubTypeNoticePlusLock() {
        return msgType2.equals(MSG_TYPE_2_NOTICE_PLUSLOCK);
    }

    public boolean isMsgSubTypeInfoCount() {
        return msgType2.equals(MSG_TYPE_2_INFO_COUNT);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgType1() {
        return msgType1;
    }

    public void setMsgType1(String msgType1) {
        this.msgType1 = msgType1;
    }

    public String getMsgType2() {
        return msgType2;
    }

    public void setMsgType2(String msgType2) {
        this.msgType2 = msgType2;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getMovePage() {
        return movePage;
    }

    public void setMovePage(String movePage) {
        this.movePage = movePage;
    }

    public int getLinkNo() {
        return linkNo;
    }

    public void setLinkNo(int linkNo) {
        this.linkNo = linkNo;
    }

    public String getEtcData() {
        return etcData;
    }

    public void setEtcData(String etcData) {
        this.etcData = etcData;
    }
}
