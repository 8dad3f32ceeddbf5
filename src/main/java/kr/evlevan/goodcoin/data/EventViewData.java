/*
 * Holds an event row's number and a sample reply string, both stored as set without checks.
 */
package kr.evlevan.goodcoin.data;

public class EventViewData extends ListItemData {
    private int no;
    private String replySample;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getReplySample() {
        return replySample;
    }

    public void setReplySample(String replySample) {
        this.replySample = replySample;
    }
}
